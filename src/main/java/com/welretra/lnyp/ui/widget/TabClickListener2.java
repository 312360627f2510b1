/*
 * Tab click handler that switches the PagerSlidingTabStrip3's pager to the tab index it was
 * created with.
 */
package com.welretra.lnyp.ui.widget;

import android.view.View;

class TabClickListener2 implements View.OnClickListener {
    private final int index;
	
	final PagerSlidingTabStrip3 tabStrip;

	 TabClickListener2(final PagerSlidingTabStrip3 tabStrip, final int index) {
        this.tabStrip = tabStrip;
        this.index = index;
    }
    
    @Override
    public void onClick(final View view) {
        tabStrip.pager.setCurrentItem(this.index);
    }
}
