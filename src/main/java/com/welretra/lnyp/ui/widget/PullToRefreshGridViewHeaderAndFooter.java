/*
 * Vertical pull-to-refresh list whose refreshable view is a grid that can hold headers and
 * footers.
 */
package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh wrapper around a HeaderFooterGridView (with overscroll from API level 9).
 */
public class PullToRefreshGridViewHeaderAndFooter extends PullToRefreshAdapterViewBase<InternalGridView> {

	public PullToRefreshGridViewHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected final InternalGridView createRefreshableView(Context context, AttributeSet attrs) {
		// From API level 9 the grid is the overscroll variant; older releases get the plain
		// HeaderFooterGridView, which takes the same arguments.
		if (Build.VERSION.SDK_INT >= 9) {
			return new OverscrollHeaderFooterGridView(this, context, attrs);
		}
		return new HeaderFooterGridView(this, context, attrs);
	}
}
