/*
 * On each click, moves the tab strip's pager to the position fixed when this listener was created.
 */
package com.welretra.lnyp.ui.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    private final int position;
	final PagerSlidingTabStrip tabStrip;

    TabClickListener(PagerSlidingTabStrip tabStrip, int position) {
		this.tabStrip = tabStrip;
        this.position = position;
    }

    @Override public void onClick(View v) {
        tabStrip.pager.setCurrentItem(position);
    }
}
