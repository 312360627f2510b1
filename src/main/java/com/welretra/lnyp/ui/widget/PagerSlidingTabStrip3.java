/*
 * Tab strip that installs its own page-change and tab-click listeners and reads each tab's icon
 * and count from the pager's adapter when that adapter implements SizeResolver.
 */
package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tab strip for adapters that give tab icons and counts through SizeResolver (resolveStart =
 * icon, resolveDefault = count).
 */
public class PagerSlidingTabStrip3 extends PagerSlidingTabStrip {

	public PagerSlidingTabStrip3(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	ViewPager.OnPageChangeListener newPageListener() {
		return new TabPageChangeListener2(this);
	}

	@Override
	View.OnClickListener newTabClickListener(int position) {
		return new TabClickListener2(this, position);
	}

	@Override
	int tabIcon(int position) {
		Object adapter = pager.getAdapter();
		// An adapter without SizeResolver gives 0 for both icon and count on every tab; tabCount
		// below follows the same rule through resolveDefault.
		return adapter instanceof SizeResolver ? ((SizeResolver) adapter).resolveStart(position) : 0;
	}

	@Override
	int tabCount(int position) {
		Object adapter = pager.getAdapter();
		return adapter instanceof SizeResolver ? ((SizeResolver) adapter).resolveDefault(position) : 0;
	}
}
