/*
 * Forwards adapter data-set notifications to the DirectionalViewPager, so both a change and an
 * invalidation make the pager refresh through dataSetChanged.
 */
package com.welretra.lnyp.ui.widget;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
	final DirectionalViewPager pager;
	
	AdapterDataObserver(DirectionalViewPager pager) {
		this.pager = pager;
	}
	
	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
}
