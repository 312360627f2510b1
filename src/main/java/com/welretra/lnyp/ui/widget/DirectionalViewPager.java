package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages sideways or, with android:orientation="vertical" in the layout, up and down
 * (the home broadcast ticker): pages are turned onto the vertical axis and vertical drags are read
 * as horizontal ones.
 */
public class DirectionalViewPager extends ViewPager {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	private static final String XML_NS = "http://schemas.android.com/apk/res/android";

	private int orientation = HORIZONTAL;
	private final AdapterDataObserver dataObserver = new AdapterDataObserver(this);

	public DirectionalViewPager(Context context) {
		super(context);
	}

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Compiled layouts store android:orientation as an int (horizontal 0, vertical 1), which
		// matches HORIZONTAL and VERTICAL. A layout without the attribute pages sideways.
		setOrientation(attrs.getAttributeIntValue(XML_NS, "orientation", HORIZONTAL));
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		if (orientation == VERTICAL) {
			// The pager still scrolls sideways underneath, so its edge glow would show at the left
			// and right edges. Going back to HORIZONTAL leaves the glow off.
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Unhook the old adapter first, so its later changes no longer relayout this pager.
		if (getAdapter() != null) {
			getAdapter().unregisterDataSetObserver(dataObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
	}

	/** The pages changed: lay them out (and turn them) again. */
	void dataSetChanged() {
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The base layout puts the pages in a row, so the turn has to come after it. It is redone
		// on every scroll step because the row positions change.
		turnPages();
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		turnPages();
	}

	/** Moves each page from its place in the horizontal row to the same place in a vertical column. */
	private void turnPages() {
		// Before the first layout the width is 0, and the division below would give NaN.
		if (orientation != VERTICAL || getWidth() == 0) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			// Example: width 1080, height 1920, page left 2160, scrollX 1080 gives position 1. The
			// page shifts by -1080 x and +1920 y, so it lands directly below the current page
			// instead of beside it.
			float position = (page.getLeft() - getScrollX()) / (float) getWidth();
			page.setTranslationX(-position * getWidth());
			page.setTranslationY(position * getHeight());
		}
	}

	/** In vertical mode the event's x and y are exchanged (scaled to the other side's length). */
	private MotionEvent swapXY(MotionEvent ev) {
		// Example in 1080x600: a touch at (0, 150) becomes (270, 0), so a 150 px drag down reads
		// as a 270 px drag right.
		ev.setLocation(ev.getY() / getHeight() * getWidth(), ev.getX() / getWidth() * getHeight());
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (orientation != VERTICAL) {
			return super.onInterceptTouchEvent(ev);
		}
		// swapXY changes ev itself. A second call undoes it because each scale is the inverse of
		// the other.
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// The children get the event as it came.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(orientation == VERTICAL ? swapXY(ev) : ev);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Named in full: inside a ViewPager the plain name means ViewPager.SavedState.
		com.welretra.lnyp.ui.widget.SavedState state = new com.welretra.lnyp.ui.widget.SavedState(super.onSaveInstanceState());
		state.orientation = orientation;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof com.welretra.lnyp.ui.widget.SavedState)) {
			// A state not written by this pager goes to the base class unchanged.
			super.onRestoreInstanceState(state);
			return;
		}
		com.welretra.lnyp.ui.widget.SavedState savedState = (com.welretra.lnyp.ui.widget.SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// This goes through setOrientation so the overscroll mode and layout follow the restored
		// value.
		setOrientation(savedState.orientation);
	}
}
