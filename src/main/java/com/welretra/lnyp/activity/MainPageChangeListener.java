/*
 * Reconfigures MainActivity's top bar, bottom tabs and fragment visibility hints whenever the
 * pager selects a page. Pages 0 and 1 show the menu, cart and badge and hide the title; they
 * differ only in the highlighted tab and the search text. Pages 2 and 3 hide the cart, menu and
 * right-hand area and show a title in their place. Each branch marks exactly one of the four
 * fragments as visible to the user.
 */
package com.welretra.lnyp.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.welretra.lnyp.R;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
   final MainActivity activity;
	MainPageChangeListener(MainActivity activity) {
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
		Log.i("mActionBarListener", "onPageSelected-position=" + position);
		
		// Stored before any branch, so MainActionBarClickListener sees the new page. For a
		// position outside 0 to 3, only this field and the badge count change.
		activity.currentTab = position;
		
		if (position == 0) {

			activity.topFrame.setVisibility(View.VISIBLE);
			activity.topBar.setVisibility(View.VISIBLE);
			// Highlights the recommend tab; each branch passes the id of its own bottom tab to
			// updateBottomTabs.
			activity.updateBottomTabs(R.id.ll_enter_recommend);
			activity.menuLayout.setVisibility(View.VISIBLE);
			activity.cartIcon.setImageResource(R.drawable.shoppingcar);
			

			activity.topRightLayout.setVisibility(View.VISIBLE);
			activity.cartLayout.setVisibility(View.VISIBLE);
			activity.cartIcon.setVisibility(View.VISIBLE);
			activity.cartBadge.setVisibility(View.VISIBLE);
			activity.titleText.setVisibility(View.GONE);
			activity.topSearchLayout.setVisibility(View.GONE);
			// Sets the search text for page 0; page 1 sets its own text, so the wording follows
			// the page.
			activity.searchText.setText(activity.getString(R.string.layout_activitysearch_key));

			// Exactly one fragment gets true and the other three get false, so each fragment can
			// tell whether it is the page on screen.
			activity.recommendFragment.setUserVisibleHint(true);
			activity.myShopFragment.setUserVisibleHint(false);
			activity.mySalesFragment.setUserVisibleHint(false);
			activity.myInfoFragment.setUserVisibleHint(false);
            // Asks topBar to re-measure after its children changed visibility.
            activity.topBar.requestLayout();
		} else if (position == 1) {
			activity.topFrame.setVisibility(View.VISIBLE);
			activity.topBar.setVisibility(View.VISIBLE);
			activity.updateBottomTabs(R.id.ll_my_shop);
			activity.menuLayout.setVisibility(View.VISIBLE);
			activity.cartIcon.setImageResource(R.drawable.shoppingcar);
			

			activity.topRightLayout.setVisibility(View.VISIBLE);
			activity.cartLayout.setVisibility(View.VISIBLE);
			activity.cartIcon.setVisibility(View.VISIBLE);
			activity.cartBadge.setVisibility(View.VISIBLE);
			activity.titleText.setVisibility(View.GONE);
			activity.searchText.setText(activity.getString(R.string.layout_activitysearch_myshop));
			activity.topSearchLayout.setVisibility(View.GONE);

			activity.recommendFragment.setUserVisibleHint(false);
			activity.myShopFragment.setUserVisibleHint(true);
			activity.mySalesFragment.setUserVisibleHint(false);
			activity.myInfoFragment.setUserVisibleHint(false);
            activity.topBar.requestLayout();
		} else if (position == 2) {
			// Page 2 does not touch topBar's visibility, so the bar keeps the state an earlier
			// page left.
			activity.updateBottomTabs(R.id.ll_my_sales);

			activity.topFrame.setVisibility(View.VISIBLE);
			activity.topSearchLayout.setVisibility(View.GONE);
			activity.topRightLayout.setVisibility(View.GONE);
			activity.titleText.setVisibility(View.VISIBLE);
			// Pages 2 and 3 replace the search area with a plain title naming the page.
			activity.titleText.setText(activity.getString(R.string.view_bottom_my_sales));

			activity.cartLayout.setVisibility(View.GONE);
			activity.cartIcon.setVisibility(View.GONE);
			activity.cartBadge.setVisibility(View.GONE);
			activity.menuLayout.setVisibility(View.GONE);

			activity.recommendFragment.setUserVisibleHint(false);
			activity.myShopFragment.setUserVisibleHint(false);
			activity.mySalesFragment.setUserVisibleHint(true);
			activity.myInfoFragment.setUserVisibleHint(false);
		} else if (position == 3) {
			// Page 3 requests topBar's layout before changing visibilities, whereas pages 0 and 1
			// request it after their changes.
			activity.topBar.requestLayout();
			activity.updateBottomTabs(R.id.ll_my_info);
			activity.topFrame.setVisibility(View.VISIBLE);
			activity.topSearchLayout.setVisibility(View.GONE);
			activity.topRightLayout.setVisibility(View.GONE);
			activity.titleText.setVisibility(View.VISIBLE);
			activity.titleText.setText(activity.getString(R.string.view_bottom_myinfo));

			activity.cartLayout.setVisibility(View.GONE);
			activity.cartIcon.setVisibility(View.GONE);
			activity.cartBadge.setVisibility(View.GONE);
			activity.menuLayout.setVisibility(View.GONE);
			

			activity.recommendFragment.setUserVisibleHint(false);
			activity.myShopFragment.setUserVisibleHint(false);
			activity.mySalesFragment.setUserVisibleHint(false);
			activity.myInfoFragment.setUserVisibleHint(true);
			activity.cartLayout.setVisibility(View.GONE);
		}

		// 设置购物车小红点的个数
		activity.cartBadge.setBadgeCount(activity.tabIndex);
	}
}
