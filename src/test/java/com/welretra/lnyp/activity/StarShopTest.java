/*
 * Follows a visitor from the visitor home's star-store row into another store's page, calling
 * waitForLoads after each request. It checks the store's info, its category tabs, paging by pulls,
 * a goods detail's extras and the figures and labels dialogs. It also checks that adding to the
 * cart without a shop is refused. goodsCount() turns the list's two-goods rows into a number of
 * goods. A second test opens a store id the server doesn't know and checks its toast.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.ShopSeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Visiting another store: its header, categories, pages of goods, a goods detail, its figures and labels. */
public class StarShopTest extends ShopTestBase {

	/**
	 * Each task field is null once its load has ended, so the wait covers the store info, the
	 * category's goods and the next page together. The idle(100) after it gives the views time to
	 * take the results before they are read.
	 */
	private void waitForLoads(final ShopShowActivity store) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return store.storeInfoTask == null && store.productListTask == null && store.goodsPageTask == null;
			}
		});
		idle(100);
	}

	/** The goods shown, as the store's list holds them. */
	private int goodsCount(ListView list) {
		// Only rows with a left goods name are counted, which skips headers and footers. A row
		// counts 2 when its right half shows and 1 when it holds a single goods. Only children on
		// screen are counted, so one full row of tea gives 2.
		int count = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(R.id.tv_left_goods_name) != null) {
				count += row.findViewById(R.id.ll_right).isShown() ? 2 : 1;
			}
		}
		return count;
	}

	@Test
	public void anotherStoreShowsItsInfoCategoriesAndPagesOfGoods() throws Exception {
		ShopSeed.addGoods(server, "2", "礼盒", 10); // 12 goods in two categories
		logIn("13700137000", "123456"); // a visitor's home lists the star stores
		AppConstants.extraUrl = "";
		launch(SplashActivity.class);
		final HomeFragment home = launch(MainVisitActivity.class, nextStarted()).homeFragment;
		final ListView homeRows = home.refreshListView.getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wrapped adapter's count leaves the header out; a count above 4 means wrapped
				// row 4, which holds the star stores, exists.
				return ((HeaderViewListAdapter) homeRows.getAdapter()).getWrappedAdapter().getCount() > 4;
			}
		});
		// getAdapter() returns the header wrapper, so wrapped row 4 sits at position 4 plus the
		// header count. ll_starstore0 is the first star store, whose id is 2.
		click(homeRows.getAdapter().getView(4 + homeRows.getHeaderViewsCount(), null, homeRows), R.id.ll_starstore0);
		Intent intent = nextStarted();
		assertEquals("2", intent.getStringExtra("storeid"));
		final ShopShowActivity store = launch(ShopShowActivity.class, intent);
		waitForLoads(store);
		assertEquals("潮汕茶庄", text(store, R.id.tv_shop_name));
		assertEquals("阿茶", text(store, R.id.tv_shop_nickname));
		assertEquals("新茶上市，欢迎品鉴", text(store, R.id.tv_shop_notice));
		assertEquals("岭南特产", text(store, R.id.tv_type_0));
		assertEquals("茶叶", text(store, R.id.tv_type_1));
		assertEquals("凤凰单丛茶", text(store, R.id.tv_left_goods_name));
		PullToRefreshListView list = (PullToRefreshListView) store.findViewById(R.id.pull_starstore_firstpage_list);
		// rows counts every position of the list's adapter, and the next page is checked as the
		// change in that count.
		int rows = list.getRefreshableView().getAdapter().getCount();
		pull(list, false); // the next page: one more row of two
		waitForLoads(store);
		assertEquals(rows + 1, list.getRefreshableView().getAdapter().getCount());
		pull(list, false);
		waitForLoads(store);
		// The next pull finds no more goods and ends with the no-more-goods toast.
		assertEquals(string(R.string.addgoods_nomore_goods), toast());

		// Scrolling back to the top comes before tapping the tea tab.
		list.getRefreshableView().setSelection(0);
		idle(100);
		click(store, R.id.ll_type_1); // tea only
		waitForLoads(store);
		assertEquals("凤凰单丛茶", text(store, R.id.tv_left_goods_name));
		assertEquals("英德红茶", text(store, R.id.tv_right_goods_name));
		// Tea holds 2 goods, shown as one row with both halves filled.
		assertEquals(2, goodsCount(list.getRefreshableView()));
		pull(list, false); // scrolled and pulled on: still tea, no more of it
		waitForLoads(store);
		assertEquals(string(R.string.addgoods_nomore_goods), toast());
		assertEquals(2, goodsCount(list.getRefreshableView()));

		click(store, R.id.ll_left);
		Intent detail = nextStarted();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// ll_left is the first tea goods; it opens with its id 3, the store's id 2 and the
		// star-store flag.
		assertEquals("3", detail.getStringExtra("id"));
		assertEquals("2", detail.getStringExtra("storeId"));
		assertTrue(detail.getBooleanExtra("isFromStarStore", false));

		click(store, R.id.tv_shop_detail);
		View figures = dialog().getWindow().getDecorView();
		assertTrue(text(figures, R.id.total_order).contains("1")); // one paid order, 2 × 98.00
		assertTrue(text(figures, R.id.sale_amount).contains("196.00"));
		assertTrue(text(figures, R.id.shop_area).contains("广东省潮州市湘桥区"));
		click(figures, R.id.btn_i_know);
		click(store, R.id.tv_shop_label);
		View labels = dialog().getWindow().getDecorView();
		// The labels dialog's grid holds the store's 2 labels.
		assertEquals(2, ((PullToRefreshGridView) labels.findViewById(R.id.star_shop_label_list)).getRefreshableView().getAdapter().getCount());

		final GoodsDetailActivity goods = launch(GoodsDetailActivity.class, detail); // without a shop of my own, not into my cart
		waitFor(() -> text(goods, R.id.tv_header_title).length() > 0);
		click(goods, R.id.btn_cart);
		View choose = dialog().getWindow().getDecorView();
		GridView units = (GridView) choose.findViewById(R.id.vc_1).findViewById(R.id.gv_goodinfo);
		// Picks the first option in the vc_1 choice grid before confirming; the no-shop toast
		// comes after the confirm.
		units.performItemClick(units.getAdapter().getView(0, null, units), 0, 0);
		click(choose, R.id.btn_ok);
		waitFor(() -> "您还没有店铺".equals(toast()));
	}

	@Test
	public void anUnknownStoreIsRefusedWithTheServersWords() throws Exception {
		logIn("13800138000", "123456");
		Intent intent = new Intent(app, ShopShowActivity.class);
		// 99 is a store id the server has no record of. ShadowToast.showedToast looks through
		// every toast shown, so the message is found even if another toast followed it.
		intent.putExtra("storeid", "99");
		waitForLoads(launch(ShopShowActivity.class, intent));
		assertTrue(ShadowToast.showedToast("店铺不存在"));
	}
}
