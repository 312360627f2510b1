/*
 * Routes clicks on MainActivity's top bar and bottom tabs by view id. The cart, the menu and the
 * last three tabs act only when LoginHelper.checkLoginRequired returns false. The search entries
 * pick a screen based on the current tab. The tabs move the ViewPager, which then triggers
 * MainPageChangeListener to restyle the bar.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.LoginHelper;

class MainActionBarClickListener implements View.OnClickListener {
	final MainActivity activity;
	MainActionBarClickListener(MainActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {

		Log.i("mActionBarListener", "OnClickListener");

		switch (v.getId()) {
			case R.id.img_cart: {
				// Besides the login check, the cart screen is not opened while currentTab is 3.
				if (!LoginHelper.checkLoginRequired(activity) && activity.currentTab != 3) {
					Intent shoppingCartIntent = new Intent(activity.context, ShoppingCart.class);
					shoppingCartIntent.putExtra("isToCart", true);
					activity.startActivity(shoppingCartIntent);
				}
				break;
			}
			case R.id.ll_menu: {
				if (!LoginHelper.checkLoginRequired(activity)) {
					activity.appConfig.showMenu();
				}
				break;
			}
			case R.id.top_search_bar:
			case R.id.ll_top_search: {
				// Tab 0 opens SearchAgencyActivity; every other tab opens SearchMyActivity.
				if (activity.currentTab == 0) {
					activity.startActivity(new Intent(activity.context, SearchAgencyActivity.class));
				} else {
					activity.startActivity(new Intent(activity.context, SearchMyActivity.class));
				}
				break;
			}
			case R.id.ll_enter_recommend:
				// Unlike the other three tabs, the recommend tab switches pages without a login
				// check.
				activity.pager.setCurrentItem(0);
				break;
			case R.id.ll_my_shop:

				if (!LoginHelper.checkLoginRequired(activity)) {

					activity.pager.setCurrentItem(1);
				}
				break;
			case R.id.ll_my_sales:

				if (!LoginHelper.checkLoginRequired(activity)) {

					activity.pager.setCurrentItem(2);
				}
				break;
			case R.id.ll_my_info:

				if (!LoginHelper.checkLoginRequired(activity)) {

					activity.pager.setCurrentItem(3);
				}
				break;

			default:
				break;
		}
	}
}
