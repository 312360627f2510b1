/*
 * API 9+ version of the header/footer grid. After the grid's normal overScrollBy runs, the same
 * deltas and scroll values are passed to the pull-to-refresh library's OverscrollHelper together
 * with the wrapping view, so the library can react to overscroll. The grid's own result is
 * returned unchanged.
 */
package com.welretra.lnyp.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.OverscrollHelper;

@TargetApi(9)
final class OverscrollHeaderFooterGridView extends HeaderFooterGridView {

	final PullToRefreshGridViewHeaderAndFooter footer2;

	public OverscrollHeaderFooterGridView(PullToRefreshGridViewHeaderAndFooter pullToRefreshView,
			final Context context, final AttributeSet attrs) {
		super(pullToRefreshView, context, attrs);
		this.footer2 = pullToRefreshView;
	}

	@Override
	protected boolean overScrollBy(final int deltaX, final int deltaY, final int scrollX, final int scrollY,
			final int scrollRangeX, final int scrollRangeY, final int maxOverScrollX, final int maxOverScrollY,
			final boolean isTouchEvent) {
		// The grid handles the overscroll first; the helper sees the deltas only afterward.
		final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
		OverscrollHelper.overScrollBy(this.footer2, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
		return returnValue;
	}
}
