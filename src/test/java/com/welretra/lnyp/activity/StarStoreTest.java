package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.AppConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The star stores (visitor home's "more"), page by page, and a star shop's profile opened from its shop page. */
public class StarStoreTest extends ShoppingTestBase {

	@Test
	public void listsTheStarStoresAndShowsAStarShopsProfile() throws Exception {
		logIn("13700137000", "123456"); // an account with no shop starts on the visitor screen
		AppConstants.extraUrl = "";
		launch(SplashActivity.class);
		HomeFragment home = launch(MainVisitActivity.class, nextStarted()).homeFragment;
		ListView homeList = home.refreshListView.getRefreshableView();
		waitForRows(homeList, 1 + 1 + 2 + 1 + 1 + 3);
		MoreStarStoreActivity more = open(MoreStarStoreActivity.class, row(homeList, 4), R.id.tv_starstore_more);
		AbsListView grid = more.pullGridView.getRefreshableView();
		waitForRows(grid, 3);
		assertEquals("从化果园", text(row(grid, 1), R.id.text_starstore_name));
		assertEquals("当季鲜果", text(row(grid, 1), R.id.text_des));
		pull(more.pullGridView, true);
		waitFor(() -> string(R.string.no_more_store).equals(toast()));
		assertEquals(1, more.page);
		assertEquals(3, rows(grid).getCount());
		ShopShowActivity shop = open(ShopShowActivity.class, row(grid, 0), R.id.ll_starstore);
		assertEquals("2", shop.getIntent().getStringExtra("storeid"));
		ListView shopList = ((PullToRefreshListView) shop.findViewById(R.id.pull_starstore_firstpage_list)).getRefreshableView();
		StarShopInfoActivity info = open(StarShopInfoActivity.class, row(shopList, 0), R.id.rl_shop);
		waitFor(() -> text(info.getWindow().getDecorView(), R.id.et_nickname).length() > 0);
		View page = info.getWindow().getDecorView();
		assertEquals("阿茶", text(page, R.id.et_nickname));
		assertEquals("茶艺师", text(page, R.id.et_job));
		assertEquals("喝好茶，找阿茶", text(page, R.id.et_introduce));
		waitFor(() -> { // the shop's one picture in the slider (an empty slider can't tell its current one)
			try {
				return ((com.daimajia.slider.library.SliderLayout) info.findViewById(R.id.star_shop_slider)).getCurrentSlider() != null;
			} catch (ArithmeticException e) {
				return false;
			}
		});
		pullOffline(more.pullGridView); // a failed page is asked for again
		waitFor(() -> more.storeTask == null);
		assertEquals(1, more.page);
	}
}
