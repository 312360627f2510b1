/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager. It records scroll position and offset
 * for drawing, scrolls the tab row to follow, and restyles the tabs on selection. Each event is
 * then forwarded to the strip's delegate listener when one is set.
 */
package com.welretra.lnyp.ui.widget;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final PagerSlidingTabStrip tabStrip;

    TabPageChangeListener(PagerSlidingTabStrip tabStrip) {
		this.tabStrip = tabStrip;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabStrip.currentPosition = position;
        tabStrip.currentPositionOffset = positionOffset;
        
        // The scroll offset is the page fraction times the width of the current tab, e.g. 0.5
        // across a 120 px tab gives 60.
        tabStrip.scrollToChild(position, (int) (positionOffset * tabStrip.tabsContainer.getChildAt(position).getWidth()));
        tabStrip.invalidate();

        if (tabStrip.delegatePageListener != null) {
        	tabStrip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            tabStrip.scrollToChild(tabStrip.pager.getCurrentItem(), 0);
        }
        
        if (tabStrip.delegatePageListener != null) {
        	tabStrip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        tabStrip.selectedPosition = position;
        
        tabStrip.updateTabStyles();
        
        if (tabStrip.delegatePageListener != null) {
        	tabStrip.delegatePageListener.onPageSelected(position);
        }
    }
}
