/*
 * Feeds a fixed list of page views to a ViewPager as an endlessly repeating sequence. The reported
 * page count is huge, and every position is folded back onto the list with a modulo, so the same
 * View objects serve many positions.
 */
package com.welretra.lnyp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

  private List<View> pageViews;

  public BannerPagerAdapter(List<View> views) {
    this.pageViews = views;
  }

  @Override
  public int getCount() {
    // A near-unlimited count lets the pager keep scrolling. The list must not be empty, or the
    // modulo below throws ArithmeticException.
    return Integer.MAX_VALUE;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  /**
   * Show the element at the position of position
   */
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Example: with 3 views, position 7 maps to index 1.
    position = position % pageViews.size();
    // One View can be requested for several positions. It is detached from its old parent first
    // because a View may only have one parent.
    if (pageViews.get(position).getParent() != null) {
      container.removeView(pageViews.get(position));
    }
    container.addView(pageViews.get(position));// Add page
    return pageViews.get(position);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    position = position % pageViews.size();
    container.removeView(pageViews.get(position));
  }
}
