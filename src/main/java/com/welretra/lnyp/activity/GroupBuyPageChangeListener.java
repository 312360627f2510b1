/*
 * Keeps GroupBuyActivity's tab header and fragment visibility in line with the pager. Page 0
 * styles the group-buy tab and marks groupBuyFragment visible. Page 1 styles the my-group-buy tab
 * and marks myGroupBuyFragment visible. Each time, the other fragment is marked hidden, and other
 * positions change nothing.
 */
package com.welretra.lnyp.activity;

import android.support.v4.view.ViewPager;

import com.welretra.lnyp.R;

class GroupBuyPageChangeListener implements ViewPager.OnPageChangeListener{
	
	GroupBuyPageChangeListener(GroupBuyActivity activity){
		this.groupBuyActivity = activity;
	}
	final GroupBuyActivity groupBuyActivity;

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if(position==0){
			groupBuyActivity.updateTabStyles(R.id.tv_togetherbuy);
			groupBuyActivity.groupBuyFragment.setUserVisibleHint(true);
			groupBuyActivity.myGroupBuyFragment.setUserVisibleHint(false);
		}else if(position==1){
			groupBuyActivity.updateTabStyles(R.id.tv_mytogetherbuy);
			groupBuyActivity.groupBuyFragment.setUserVisibleHint(false);
			groupBuyActivity.myGroupBuyFragment.setUserVisibleHint(true);
		}
	}
}
