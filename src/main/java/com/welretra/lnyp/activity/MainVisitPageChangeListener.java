/*
 * On each page selection, highlights the matching bottom tab of MainVisitActivity. It sets the
 * user-visible hint true on that page's fragment and false on the other three. Positions 0 to 3
 * map to home, search, cart and service, the same order as in MainVisitPagerAdapter.getFragment;
 * any other position changes nothing.
 */
package com.welretra.lnyp.activity;

import android.support.v4.view.ViewPager;

import com.welretra.lnyp.R;

class MainVisitPageChangeListener implements ViewPager.OnPageChangeListener {
  final MainVisitActivity activity;
	MainVisitPageChangeListener(MainVisitActivity activity){
       this.activity = activity;
	}


    @Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {

       	// All four hints are set each time, so the fragment the previous page showed is switched
       	// off even when the pager jumps over pages.
       	if(position == 0)
       	{
       		// updateTabs receives the bottom tab id that belongs to this page.
       		activity.updateTabs(R.id.ll_home);
       		activity.homeFragment.setUserVisibleHint(true);
    		activity.searchFragment.setUserVisibleHint(false);
    		activity.cartFragment.setUserVisibleHint(false);
    		activity.serviceFragment.setUserVisibleHint(false);
       	}
       	else if(position == 1)
       	{

       		activity.updateTabs(R.id.ll_search);
       		activity.homeFragment.setUserVisibleHint(false);
    		activity.searchFragment.setUserVisibleHint(true);
    		activity.cartFragment.setUserVisibleHint(false);
    		activity.serviceFragment.setUserVisibleHint(false);
       	}
       	else if(position == 2)
       	{
       		activity.updateTabs(R.id.ll_cart);
       		activity.homeFragment.setUserVisibleHint(false);
    		activity.searchFragment.setUserVisibleHint(false);
    		activity.cartFragment.setUserVisibleHint(true);
    		activity.serviceFragment.setUserVisibleHint(false);
       	}
       	else if(position == 3)
       	{
       		activity.updateTabs(R.id.ll_service);
       		activity.homeFragment.setUserVisibleHint(false);
    		activity.searchFragment.setUserVisibleHint(false);
    		activity.cartFragment.setUserVisibleHint(false);
    		activity.serviceFragment.setUserVisibleHint(true);

       	}
	}
}
