/*
 * Walks a window's view tree depth first, children before their parent, and for each view detaches
 * its background and image drawables and drops its drawing cache.
 */
package com.welretra.lnyp.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Frees the drawables of views when a screen is destroyed.
 */
public class ViewRecycler {

	/**
	 * Recycles every view of the activity's window.
	 */
	public static void recycleActivity(Activity activity) {
		// A missing activity or window is ignored.
		if (activity != null && activity.getWindow() != null) {
			recycleTree(activity.getWindow().getDecorView());
		}
	}

	static void recycleTree(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				recycleTree(group.getChildAt(i));
			}
		}
		recycleView(view);
	}

	public static void recycleView(View imgView) {
		if (imgView != null) {
			try {
				Drawable d = imgView.getBackground();
				if (d != null) {
					d.setCallback(null);

					// setBackground exists only from API level 16, so older releases clear the
					// background through setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < 16) {
						imgView.setBackgroundDrawable(null);
					} else {
						imgView.setBackground(null);
					}
					imgView.setBackgroundResource(0);

				}
				if (imgView instanceof ImageView) {
					d = ((ImageView) imgView).getDrawable();
					if (d != null) {
						// Clearing the callback stops the drawable from holding a reference back
						// to this view.
						d.setCallback(null);
						((ImageView) imgView).setImageDrawable(null);
						((ImageView) imgView).setImageResource(0);
					}
				}
				imgView.destroyDrawingCache();

			} catch (Exception e) {
				// An exception is printed and ends work on this view only; recycleTree goes on
				// with the remaining views.
				e.printStackTrace();
			}
		}
	}
}
