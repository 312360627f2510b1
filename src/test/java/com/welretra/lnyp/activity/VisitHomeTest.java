package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.AppConstants;

import org.junit.Test;

import java.util.concurrent.Callable;

import static com.welretra.lnyp.activity.HomePageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** The visitor screen's home tab (an account with no shop starts there): ad slider, flash sale, hot activities, star stores, categories, goods. */
public class VisitHomeTest extends AppTestBase {

	private Intent visitStarted() throws Exception {
		logIn("13700137000", "123456");
		AppConstants.extraUrl = ""; // a new start of the app
		launch(SplashActivity.class);
		return nextStarted();
	}

	private static View row(HomeFragment home, int position) {
		ListView list = home.refreshListView.getRefreshableView();
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	@Test
	public void showsEachSectionAndOpensItsRows() throws Exception {
		final HomeFragment home = launch(MainVisitActivity.class, visitStarted()).homeFragment;
		final ListView list = home.refreshListView.getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1 + 1 + 2 + 1 + 1 + 3
						&& home.advertisementTask == null && home.brandTask == null;
			}
		});
		assertNotEquals(string(R.string.common_network_timeout), toast());
		assertEquals("岭南年货节", home.sliderLayout.getCurrentSlider().getDescription());
		click(row(home, 1), R.id.img_time_buy);
		assertEquals(SaleFlashActivity.class.getName(), nextStarted().getComponent().getClassName());
		View stores = row(home, 4);
		assertEquals("潮汕茶庄", text(stores, R.id.text_starstore_name0));
		assertEquals("顺德美食", text(stores, R.id.text_starstore_name2));
		click(stores, R.id.ll_starstore1);
		Intent next = nextStarted();
		assertEquals(ShopShowActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("storeid"));
		View categories = row(home, 5);
		click(categories, R.id.ll_type_2);
		next = nextStarted();
		assertEquals(SortSaleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("id", 0));
		assertEquals("凤凰单丛茶", text(row(home, 6), R.id.tv_left_goods_name));
	}

	@Test
	public void anUnansweredHomeSaysTheNetworkTimedOut() throws Exception {
		Intent intent = visitStarted();
		server.stop();
		launch(MainVisitActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return string(R.string.common_network_timeout).equals(toast());
			}
		});
		assertFalse(com.welretra.lnyp.dialog.LoadingManager.isShowing());
	}
}
