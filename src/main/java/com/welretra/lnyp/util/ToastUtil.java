/*
 * Shows toasts, doing nothing when the context is null.
 */
package com.welretra.lnyp.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from anywhere.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * The string is looked up before the null check, so this overload needs a non-null context.
	 */
	public static void show(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void show(Context context, String text, int duration) {
		if (context != null) {
			Toast.makeText(context, text, duration).show();
		}
	}
}
