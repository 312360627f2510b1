/* Stand-in for the SlidingMenu library (not served by any registry): a small working left menu over the activity content; called members only. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout content;
	private final View scrim;
	private final FrameLayout menu;
	private int behindOffset;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrim = new View(context);
		scrim.setVisibility(GONE);
		scrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu(false);
			}
		});
		addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menu = new FrameLayout(context);
		menu.setVisibility(GONE);
		menu.setClickable(true);
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Only LEFT is supported. */
	public void setMode(int mode) {
	}

	/** The menu opens by calls only; touch modes are accepted and ignored. */
	public void setTouchModeAbove(int touchMode) {
	}

	/** The width of content left visible beside the open menu, from a dimension resource. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** How much the content darkens while the menu is open, 0 to 1. */
	public void setFadeDegree(float degree) {
		fadeDegree = Math.max(0f, Math.min(1f, degree));
		scrim.setBackgroundColor(Color.argb(Math.round(fadeDegree * 255), 0, 0, 0));
	}

	/** Moves the activity's content views into this layout and puts this layout in their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored; SlidingMenu would wrap the whole window for SLIDING_WINDOW.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			parent.removeViewAt(0);
			if (lp != null) {
				content.addView(child, new LayoutParams(lp.width, lp.height));
			} else {
				content.addView(child);
			}
		}
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		menu.removeAllViews();
		menu.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** true shows the menu over the left side; false hides it again (no animation either way). */
	public void showMenu(boolean show) {
		// In SlidingMenu the argument only picks the animation and the menu always opens; here
		// false closes it.
		menu.setVisibility(show ? VISIBLE : GONE);
		scrim.setVisibility(show ? VISIBLE : GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LayoutParams lp = (LayoutParams) menu.getLayoutParams();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int menuWidth = width > 0 ? Math.max(0, width - behindOffset) : LayoutParams.MATCH_PARENT;
		if (lp.width != menuWidth) {
			lp.width = menuWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
