/*
 * Builds a count badge in code: white bold 11sp text on a rounded red shape, laid out at the
 * top-right of a FrameLayout. setBadgeCount writes the number and switches visibility.
 * setTargetView places the badge beside another view, wrapping that view in a new FrameLayout when
 * its parent is not one. setBadgeGravity relies on the badge still holding
 * FrameLayout.LayoutParams, as the constructor sets.
 */
package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red rounded count drawn over the corner of another view (e.g. the cart icon). A count of 0 hides
 * it.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		// Density is cut to an int. At 1.5 it gives 1, so the padding becomes 5 and 1 px; at 3.0
		// it gives 15 and 3 px.
		int dp = (int) getResources().getDisplayMetrics().density;
		setPadding(5 * dp, dp, 5 * dp, dp);
		// The same radius is used for all eight values (an x and y pair for each corner), which
		// gives a one-line badge round ends.
		float r = 9 * dp;
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[] { r, r, r, r, r, r, r, r }, null, null));
		background.getPaint().setColor(Color.parseColor("#d3321b"));
		setBackgroundDrawable(background);
		// The badge starts with a count of 0, so it is hidden until a count is set.
		setBadgeCount(0);
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		// Only exactly 0 hides the badge; any other value, negative included, is shown as its
		// digits.
		setVisibility(count == 0 ? View.GONE : View.VISIBLE);
	}

	public void setBadgeGravity(int gravity) {
		// The cast holds while the params are the FrameLayout.LayoutParams from the constructor or
		// ones a FrameLayout parent gave.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/**
	 * Puts the badge over target: into target's FrameLayout parent, or else into a new FrameLayout
	 * that takes target's place and layout params in its parent.
	 */
	public void setTargetView(View target) {
		// Detaching first lets the badge move to a new target, since a view with a parent cannot
		// be added elsewhere.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		// A null target leaves the badge detached. A target with no parent is skipped by both
		// branches below, so the badge is not added anywhere.
		if (target == null) {
			return;
		}
		if (target.getParent() instanceof FrameLayout) {
			((FrameLayout) target.getParent()).addView(this);
		} else if (target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			// The wrapper takes the target's index and layout params, so the surrounding layout
			// keeps its order and sizes.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			// The target must leave its parent before it can be added to the wrapper.
			parent.removeView(target);
			FrameLayout container = new FrameLayout(getContext());
			parent.addView(container, index, params);
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// The badge is added after the target, so it draws above it.
			container.addView(this);
		}
	}
}
