/*
 * Grid view used inside PullToRefreshGridViewHeaderAndFooter. Public setEmptyView calls go to the
 * pull-to-refresh wrapper, which reaches the grid's own setEmptyView through setEmptyViewInternal.
 */
package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

class HeaderFooterGridView extends InternalGridView implements EmptyViewMethodAccessor {

	final PullToRefreshGridViewHeaderAndFooter footer;
	
	public HeaderFooterGridView(PullToRefreshGridViewHeaderAndFooter pullToRefreshView,
			final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.footer = pullToRefreshView;
		
	}

	@Override
	public void setEmptyView(final View emptyView) {
		this.footer.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyViewInternal(final View emptyView) {
		super.setEmptyView(emptyView);
	}
}
