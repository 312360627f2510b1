package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's pager: pages change only through the bottom tabs (setCurrentItem), never by
 * swiping, so the pages' own horizontal lists and banners keep their gestures.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never claiming a gesture leaves every drag to the child pages.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false declines the touch, so the pager never swipes itself.
		return false;
	}
}
