/*
 * String helpers: a blank check, UTF-8 URL decoding that falls back to its input, and conversion
 * of escaped text to a SpannableString through ExpressionManager.
 */
package com.welretra.lnyp.util;

import android.content.Context;
import android.text.SpannableString;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return ((str == null) || (str.trim().length() == 0));
	}

	public static String urlDecode(String str) {
		try {
			str = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.i("wh", "e:" + e.toString());
		} catch (Exception e1) {

		}
		// On any decoding error the input comes back unchanged.
		return str;
	}

	/**
	 * 调用此方法输入所要转换的源字符串
	 */
	public static SpannableString toSpannable(Context context,
			String inputString) {

		// These replacements run before decoding, so %23 becomes a single quote instead of what
		// decoding would give. inputString must not be null.
		inputString = inputString.replace("%22", "\"");
		inputString = inputString.replace("%23", "\'");
		inputString = inputString.replace("<", "&#60");
		try {
			inputString = urlDecode(inputString);
		} catch (Exception e) {
		}

		SpannableString spannableString = ExpressionManager.getInstance()
				.buildExpressionText(context, inputString);
		return spannableString;
	}

}
