package com.welretra.lnyp.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.MyShopAdapter;

import org.junit.Test;

import java.util.concurrent.Callable;

import stubserver.ShopSeed;

import static org.junit.Assert.assertEquals;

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
		assertEquals(10, goods.getGoodsArray().length());
		click(shop, R.id.rb_price); // the cheapest first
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
		assertEquals("陈皮", goods.getGoodsArray().getJSONObject(11).getString("productName"));
		pull(list, false);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return string(R.string.addgoods_nomore_goods).equals(toast());
			}
		});
		click(shop, R.id.rb_sale); // the most sold first, rows show the sales
		waitForText(shop, R.id.tv_myshop_left_goodsname, "陈皮");
		assertEquals("销量30", text(shop, R.id.tv_left_rebate));
		click(shop, R.id.rb_rebate); // the highest rebate first
		waitForText(shop, R.id.tv_myshop_left_goodsname, "礼盒10");
		assertEquals("返利10.00", text(shop, R.id.tv_left_rebate));
		assertEquals("礼盒9", text(shop, R.id.tv_myshop_right_goodsname));
		click(shop, R.id.rb_latest);
		waitForText(shop, R.id.tv_myshop_left_goodsname, "广式腊肠");
	}
}
