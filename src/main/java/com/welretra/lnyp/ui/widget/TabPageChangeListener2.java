/*
 * Keeps a PagerSlidingTabStrip3 in step with its ViewPager, then forwards each event to the
 * strip's delegate listener if one is set. Scrolling updates the position and offset the strip
 * draws from and scrolls the tab row. Settling aligns the row to the current tab, and selection
 * restyles the tabs.
 */
package com.welretra.lnyp.ui.widget;

import android.support.v4.view.ViewPager;

class TabPageChangeListener2 implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip3 tabStrip;
    
    TabPageChangeListener2(final PagerSlidingTabStrip3 tabStrip) {
        this.tabStrip = tabStrip;
    }
    
    @Override
    public void onPageScrolled(final int currentPosition, final float currentPositionOffSet, final int currentPositionOffSetPixels) {
        tabStrip.currentPosition = currentPosition;
        tabStrip.currentPositionOffset = currentPositionOffSet;
        // The pixel offset is the fraction times the current tab's width; for example, 0.5 of a
        // 120 px tab gives 60.
        tabStrip.scrollToChild(currentPosition, (int)(currentPositionOffSet * tabStrip.tabsContainer.getChildAt(currentPosition).getWidth()));
        // Redraws so the indicator follows the new position and offset.
        tabStrip.invalidate();
        if (tabStrip.delegatePageListener != null) {
            tabStrip.delegatePageListener.onPageScrolled(currentPosition, currentPositionOffSet, currentPositionOffSetPixels);
        }
    }
    
    @Override
    public void onPageScrollStateChanged(final int state) {
        // State 0 is ViewPager's idle state; once the pager settles, the row is aligned to the
        // current tab with no offset.
        if (state == 0) {
            tabStrip.scrollToChild(tabStrip.pager.getCurrentItem(), 0);
        }
        if (tabStrip.delegatePageListener != null) {
            tabStrip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }
    
    @Override
    public void onPageSelected(final int position) {
        // The selected position is stored before updateTabStyles, which reads it to restyle the
        // tabs.
        tabStrip.selectedPosition = position;
        tabStrip.updateTabStyles();
        if (tabStrip.delegatePageListener != null) {
            tabStrip.delegatePageListener.onPageSelected(position);
        }
    }
}
