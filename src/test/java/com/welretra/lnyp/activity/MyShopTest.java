/*
 * Tests of the shop tab on the logged-in main screen: the header and goods rows, the four sorts
 * and paging that keeps the chosen order, the off-shelf and delete actions, sharing and previewing
 * the shop, sharing goods with a price cut capped at its rebate, and server failures. Extra goods
 * and take-offs are seeded into the stub server through ShopSeed before the screen acts. The list
 * changes through requests, so the tests poll row text or toasts instead of asserting at once.
 */
package com.welretra.lnyp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.MyShopAdapter;

import org.junit.Test;

import java.util.concurrent.Callable;

import stubserver.ShopSeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My shop's tab: its header and goods, the four sorts, paging in the chosen order. */
public class MyShopTest extends ShopTestBase {

	@Test
	public void myShopSortsItsGoodsFourWaysAndPagesOnInTheChosenOrder() throws Exception {
		ShopSeed.addGoods(server, "1", "礼盒", 10); // 12 goods: a page and two
		MainActivity main = myShop();
		final View shop = main.myShopFragment.getView();
		final MyShopAdapter goods = main.myShopFragment.productAdapter;
		PullToRefreshListView list = (PullToRefreshListView) shop.findViewById(R.id.pull_fragshop_good_list);
		assertEquals(String.format(string(R.string.mystore_name), "岭南小铺"), text(shop, R.id.tv_shopname));
		assertEquals("广式腊肠", text(shop, R.id.tv_myshop_left_goodsname)); // the latest: the shop's own order
		// A page holds ten goods, so two of the twelve are left for the next page.
		assertEquals(10, goods.getGoodsArray().length());
		click(shop, R.id.rb_price); // the cheapest first
		// Waits for the left name to change to the expected first goods, since the old row text
		// stays until the sorted page arrives.
		waitForText(shop, R.id.tv_myshop_left_goodsname, "陈皮");
		assertEquals("广式腊肠", text(shop, R.id.tv_myshop_right_goodsname));
		click(shop, R.id.rb_price); // flipped: the dearest first
		waitForText(shop, R.id.tv_myshop_left_goodsname, "礼盒10");
		assertEquals("￥110.00", text(shop, R.id.tv_left_price));
		pull(list, false); // the next page, in the same order: the two cheapest
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return goods.getGoodsArray().length() == 12;
			}
		});
		// Index 11 is the last of the twelve loaded goods, the cheapest under the descending sort.
		assertEquals("陈皮", goods.getGoodsArray().getJSONObject(11).getString("productName"));
		// A third pull finds nothing left and only shows the no-more-goods toast.
		pull(list, false);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return string(R.string.addgoods_nomore_goods).equals(toast());
			}
		});
		click(shop, R.id.rb_sale); // the most sold first, rows show the sales
		waitForText(shop, R.id.tv_myshop_left_goodsname, "陈皮");
		// Under the sales sort, the field that shows the rebate shows the sales count instead.
		assertEquals("销量30", text(shop, R.id.tv_left_rebate));
		click(shop, R.id.rb_rebate); // the highest rebate first
		waitForText(shop, R.id.tv_myshop_left_goodsname, "礼盒10");
		// The rebate sort puts box 10 and then box 9 in the first row.
		assertEquals("返利10.00", text(shop, R.id.tv_left_rebate));
		assertEquals("礼盒9", text(shop, R.id.tv_myshop_right_goodsname));
		// Going back to latest restores the shop's own order, with the first goods on the left
		// again.
		click(shop, R.id.rb_latest);
		waitForText(shop, R.id.tv_myshop_left_goodsname, "广式腊肠");
	}

	@Test
	public void aGoodsPictureOpensItsDetail() throws Exception {
		View shop = myShop().myShopFragment.getView();
		click(shop, R.id.img_right);
		Intent detail = nextStarted();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The right-hand picture of the first row belongs to the goods with id 2.
		assertEquals("2", detail.getStringExtra("id"));
	}

	@Test
	public void goodsGoOffTheShelfAfterTheConfirmAndAnEmptyShopOffersTheLibrary() throws Exception {
		MainActivity main = myShop();
		final View shop = main.myShopFragment.getView();
		click(shop, R.id.tv_left_operator);
		// The row's operator button opens a popup whose off-shelf item asks for confirmation in a
		// dialog.
		click(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.pop_ll_xiajia);
		Dialog confirm = dialog();
		assertEquals(string(R.string.shop_googs_delete_confirm_msg), text(confirm.getWindow().getDecorView(), R.id.tv_confirm_msg));
		click(confirm.getWindow().getDecorView(), R.id.btn_confirm_negative); // cancelled: still there
		idle(100);
		assertEquals("广式腊肠", text(shop, R.id.tv_myshop_left_goodsname));
		click(shop, R.id.tv_left_operator);
		click(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.pop_ll_xiajia);
		click(dialog().getWindow().getDecorView(), R.id.btn_confirm_positive);
		// After the confirm, the first goods is gone and the next one moves into the left slot.
		waitForText(shop, R.id.tv_myshop_left_goodsname, "陈皮");
		assertEquals(string(R.string.layout_dialog_drop_success), toast());
		click(shop, R.id.ll_goods_left_delete); // the row's own delete asks nothing
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Once the last goods is removed, the shop view shows an add-product button
				// instead of rows.
				return shop.findViewById(R.id.btn_add_product) != null;
			}
		});
		pull((PullToRefreshListView) shop.findViewById(R.id.pull_fragshop_good_list), true); // the server agrees
		idle(500);
		// After a refresh from the server, no goods row is left.
		assertEquals(null, shop.findViewById(R.id.tv_myshop_left_goodsname));
		click(shop, R.id.btn_add_product);
		assertEquals(AddNewGoodsActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void myShopIsSharedPreviewedAndItsStrategyOpened() throws Exception {
		View shop = myShop().myShopFragment.getView();
		// Sharing the shop ends in an SMS whose body carries the shop name and the shop page URL
		// with its id.
		click(shop, R.id.iv_shop_share);
		String sms = shareBySms(nextStarted());
		assertTrue(sms, sms.contains("岭南小铺") && sms.contains("http://127.0.0.1:18080/files/shop.html?id=1"));
		click(shop, R.id.iv_preview_shop);
		Intent preview = nextStarted();
		assertEquals(string(R.string.preview_shop), preview.getStringExtra("title"));
		assertEquals("http://127.0.0.1:18080/files/shop.html?id=1", preview.getStringExtra("url"));
		WebActivity page = launch(WebActivity.class, preview);
		assertEquals(string(R.string.preview_shop), text(page, R.id.tv_top_title));
		click(shop, R.id.iv_togethersale);
		Intent strategy = nextStarted();
		assertEquals(string(R.string.shop_method), strategy.getStringExtra("title"));
		assertEquals("http://127.0.0.1:18080/files/strategy.html", strategy.getStringExtra("url"));
	}

	@Test
	public void goodsAreSharedPlainOrWithAPriceCutNoDeeperThanTheirRebate() throws Exception {
		View shop = myShop().myShopFragment.getView();
		// The row's change-price button shares the goods unchanged: shop name, share title, goods
		// name, and a link to the goods.
		click(shop, R.id.ll_goods_left_changeprice);
		String sms = shareBySms(nextStarted());
		assertTrue(sms, sms.startsWith("岭南小铺" + string(R.string.myshop_goods_share_title) + "广式腊肠")
				&& sms.endsWith("http://127.0.0.1:18080/files/shop.html?goods=1"));
		click(shop, R.id.tv_left_operator);
		click(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.pop_ll_share);
		View cut = dialog().getWindow().getDecorView();
		assertEquals("6.80" + string(R.string.shop_money_yuan), text(cut, R.id.tv_rebate));
		type(cut, R.id.et_changeprice, "10"); // above the rebate: held at it
		assertEquals(string(R.string.change_price_tip), toast());
		assertEquals("6.80", text(cut, R.id.et_changeprice));
		// With the cut held at the 6.80 rebate the real price is 61.20, so the full price is
		// 68.00.
		assertEquals("61.20" + string(R.string.shop_money_yuan), text(cut, R.id.tv_realprice));
		type(cut, R.id.et_changeprice, "3");
		click(cut, R.id.btn_shareout);
		sms = shareBySms(nextStarted());
		// A cut of 3 gives 68.00 − 3 = 65.00, sent as the price parameter along with the store and
		// product ids.
		assertTrue(sms, sms.endsWith("http://127.0.0.1:18080/files/share.html?storeid=1&productid=1&price=65.00"));
	}

	@Test
	public void aRefusedDeleteKeepsTheGoodsAndALostServerIsSaidOnASort() throws Exception {
		View shop = myShop().myShopFragment.getView();
		// Taking the goods off on the server first makes the app's delete request fail, so the row
		// must stay.
		ShopSeed.takeOff(server, "1", "1"); // already gone on the server
		click(shop, R.id.ll_goods_left_delete);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return string(R.string.myshop_delete_product_fail).equals(toast());
			}
		});
		assertEquals("广式腊肠", text(shop, R.id.tv_myshop_left_goodsname));
		// With the server stopped, a sort change shows the timeout toast and keeps the old rows
		// instead of clearing them.
		server.stop();
		click(shop, R.id.rb_price);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return string(R.string.common_network_timeout).equals(toast());
			}
		});
		assertEquals("广式腊肠", text(shop, R.id.tv_myshop_left_goodsname));
	}
}
