/*
 * Drives a goods detail page opened from a home page row: the figures and links it shows, praise,
 * putting the goods on my shop, and the choose dialog behind buy now and add to cart. The detail
 * and waitForDetail helpers count the page as loaded once its title has text and no loading dialog
 * shows. buyDialog opens the choose dialog from a button, choose picks a unit in it, and
 * waitForCartCount polls the cart badge. Intents and toasts are read right after the click that
 * produces them, so the order of steps matters.
 */
package com.welretra.lnyp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welretra.lnyp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A goods' detail page opened from the home page: its figures, praise, putting it on my shop, and the buy / add-to-cart dialog. */
public class GoodsDetailTest extends ShoppingTestBase {

	/** The detail of the goods in this home row (left or right), shown once answered. */
	private GoodsDetailActivity detail(HomePageFragment home, int row, int side) throws Exception {
		GoodsDetailActivity detail = open(GoodsDetailActivity.class, row(home.refreshList.getRefreshableView(), row), side);
		waitForDetail(detail);
		return detail;
	}

	private void waitForDetail(GoodsDetailActivity detail) throws Exception {
		// Needs both a title and LoadingManager reporting no loading dialog, so later clicks are
		// made with no load showing.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_header_title).length() > 0 && !com.welretra.lnyp.dialog.LoadingManager.isShowing());
	}

	private static String shown(GoodsDetailActivity detail, int id) {
		return text(detail.getWindow().getDecorView(), id);
	}

	private View buyDialog(GoodsDetailActivity detail, int button) {
		click(detail, button);
		Dialog dialog = dialog();
		assertTrue(dialog.isShowing());
		return dialog.getWindow().getDecorView();
	}

	private static void choose(View dialog, int position) {
		GridView grid = (GridView) dialog.findViewById(R.id.vc_1).findViewById(R.id.gv_goodinfo);
		// Builds the unit's view from the adapter and clicks it at that position, with the same
		// number used as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** The cart count on the page's cart icon. */
	private void waitForCartCount(GoodsDetailActivity detail, String count) throws Exception {
		// Compares the badge as text, so the count must be passed as a string.
		waitFor(() -> count.equals(detail.cartBadge.getText().toString()));
	}

	@Test
	public void showsTheGoodsOnceEvenWhenReturnedToAndHidesTheProfitWhenAsked() throws Exception {
		HomePageFragment home = home();
		Intent intent = nextStartedAfter(row(home.refreshList.getRefreshableView(), 5), R.id.ll_right); // 广式腊肠
		// Built through Robolectric's controller so that the same instance can be paused, stopped
		// and resumed below.
		ActivityController<GoodsDetailActivity> controller = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
		GoodsDetailActivity detail = controller.get();
		waitForDetail(detail);
		assertEquals("广式腊肠", shown(detail, R.id.tv_header_title));
		assertTrue(shown(detail, R.id.tv_header_price).endsWith("68.00"));
		assertTrue(shown(detail, R.id.tv_header_rebate).endsWith("6.80"));
		assertTrue(shown(detail, R.id.tv_header_stock).endsWith("55"));
		assertTrue(shown(detail, R.id.tv_header_sold).endsWith("12"));
		assertEquals("5", shown(detail, R.id.tv_header_praisnum));
		assertEquals("岭南食品集团", shown(detail, R.id.tv_company_name));
		LinearLayout related = (LinearLayout) detail.findViewById(R.id.ll_goods_related);
		int rows = related.getChildCount();
		// Coming back must not add the related rows again, so their count before and after must
		// match.
		controller.pause().stop().restart().start().resume(); // the user comes back to the page
		idle(100);
		waitForDetail(detail);
		assertEquals(rows, related.getChildCount());
		// Taps the last related row.
		click(related.getChildAt(rows - 1), R.id.rv_good_related_left); // 陈皮, same category
		assertEquals("2", nextStarted().getStringExtra("id"));
		click(detail, R.id.ll_getmore);
		assertTrue(nextStarted().getStringExtra("url").endsWith("/files/goods_1.html"));
		click(detail, R.id.iv_title_img);
		Intent picture = nextStarted();
		assertEquals(GoodsDetailMoreActivity2.class.getName(), picture.getComponent().getClassName());
		assertTrue(picture.getStringExtra("PIC_URL").endsWith("/files/goods.png"));
		click(detail, R.id.tv_brand_tel);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020-12345678", dial.getDataString());

		MainActivity main = (MainActivity) home.getActivity();
		click(main, R.id.ll_menu);
		// Turns on hide-profit from the main menu; a page opened afterwards leaves out the rebate.
		click(main, R.id.tb_hide_profit);
		detail = launch(GoodsDetailActivity.class, intent);
		waitForDetail(detail);
		assertEquals(View.GONE, detail.findViewById(R.id.tv_header_rebate).getVisibility());
	}

	@Test
	public void aPraiseCountsOnce() throws Exception {
		GoodsDetailActivity detail = detail(home(), 5, R.id.ll_left); // 凤凰单丛茶, 9 praises
		click(detail, R.id.ll_goodpraise);
		waitFor(() -> "点赞成功".equals(toast()));
		assertEquals("10", shown(detail, R.id.tv_header_praisnum));
		click(detail, R.id.ll_goodpraise);
		waitFor(() -> "您已经赞过了".equals(toast()));
		// A second praise is refused and the count stays at 10.
		assertEquals("10", shown(detail, R.id.tv_header_praisnum));
	}

	@Test
	public void putsTheGoodsOnMyShopButAsksAGuestToLogIn() throws Exception {
		GoodsDetailActivity detail = detail(home(), 5, R.id.ll_left); // 凤凰单丛茶, not in my shop
		assertTrue(detail.findViewById(R.id.iv_good_add).isShown());
		click(detail, R.id.iv_good_add);
		waitFor(() -> detail.findViewById(R.id.iv_good_share).isShown());
		assertFalse(detail.findViewById(R.id.iv_good_add).isShown());
		// Relaunching from the same intent loads the goods again, so the share icon shows what the
		// server kept.
		GoodsDetailActivity again = launch(GoodsDetailActivity.class, detail.getIntent()); // the server keeps it
		waitForDetail(again);
		assertTrue(again.findViewById(R.id.iv_good_share).isShown());

		emptyHomeLists();
		LoginActivity login = launch(LoginActivity.class);
		// Enters as a guest without logging in, so the add-to-shop tap below meets the login
		// prompt.
		clickText(login, string(R.string.login_stroll));
		MainActivity main = launch(MainActivity.class, nextStarted());
		GoodsDetailActivity guest = detail(waitForHome(main.recommendFragment), 5, R.id.ll_left);
		click(guest, R.id.iv_good_add);
		Dialog prompt = dialog();
		assertTrue(prompt.isShowing());
		assertEquals(string(R.string.MainAct_title_login), text(prompt.getWindow().getDecorView(), R.id.tv_confirm_title));
	}

	@Test
	public void buysNowOrAddsToTheCartWithinTheStock() throws Exception {
		HomePageFragment home = home();
		// A sold-out goods is refused before any choose dialog opens.
		GoodsDetailActivity soldOut = detail(home, 7, R.id.ll_left); // 砂糖橘, none left
		click(soldOut, R.id.btn_buy);
		assertEquals(string(R.string.GoodsDetailActivity_saled_all), toast());

		GoodsDetailActivity detail = detail(home, 5, R.id.ll_right); // 广式腊肠: 500克 (50 left), 1000克 (5 left)
		View dialog = buyDialog(detail, R.id.btn_buy);
		click(dialog, R.id.btn_ok); // no weight chosen
		assertEquals(string(R.string.ChooseInfoDialog_no_good), toast());
		choose(dialog, 1);
		// Choosing the second unit shows its own stock of 5.
		assertEquals("库存剩余5件", text(dialog, R.id.tv_storecount));
		// Starting from 1, four adds reach 5, which equals the stock, so the fifth add is refused.
		for (int i = 0; i < 4; i++) {
			click(dialog, R.id.ib_add);
		}
		assertEquals("5", text(dialog, R.id.et_num));
		click(dialog, R.id.ib_add);
		assertEquals(string(R.string.ChooseInfoDialog_bigger_than_stock), toast());
		// A typed 0 is refused only when OK is tapped.
		type(dialog, R.id.et_num, "0");
		click(dialog, R.id.btn_ok);
		assertEquals(string(R.string.ChooseInfoDialog_smaller_than_one), toast());
		type(dialog, R.id.et_num, "2");
		click(dialog, R.id.btn_ok);
		Intent next = nextStarted();
		assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isBuy", false));
		org.json.JSONObject line = new org.json.JSONArray(next.getStringExtra("data")).getJSONObject(0);
		// Sku "3" is the second unit chosen above, with the typed count of 2.
		assertEquals("3", line.getString("skuid"));
		assertEquals(2, line.getInt("goodsnum"));
		assertEquals("128.00", line.getString("currentPrice"));

		// The badge reads 3 before anything is added, so adding 3 makes 6.
		waitForCartCount(detail, "3");
		dialog = buyDialog(detail, R.id.btn_cart);
		choose(dialog, 0);
		type(dialog, R.id.et_num, "3");
		click(dialog, R.id.btn_ok);
		waitFor(() -> "已加入购物车".equals(toast()));
		waitForCartCount(detail, "6");
		dialog = buyDialog(detail, R.id.btn_cart); // 2 + 3 of 50 in the cart: 46 more is too many
		choose(dialog, 0);
		type(dialog, R.id.et_num, "46");
		click(dialog, R.id.btn_ok);
		waitFor(() -> string(R.string.ChooseInfoDialog_addtocart_fail).equals(toast()));
		// The refused add leaves the badge at 6.
		waitForCartCount(detail, "6");
	}

	@Test
	public void addingGoodsFromAnotherShopToTheCartPutsThemOnMyShopFirst() throws Exception {
		// This goods has a single unit, so choose takes position 0.
		GoodsDetailActivity detail = detail(home(), 6, R.id.ll_left); // 英德红茶, one kind
		View dialog = buyDialog(detail, R.id.btn_cart);
		choose(dialog, 0);
		click(dialog, R.id.btn_ok);
		waitFor(() -> "已加入购物车".equals(toast()));
		// One unit at the dialog's starting count takes the badge from 3 to 4.
		waitForCartCount(detail, "4");
		assertTrue(detail.findViewById(R.id.iv_good_share).isShown()); // now on my shop too
	}

	/**
	 * Returns the started intent without launching it, so the caller can build the activity
	 * itself.
	 */
	private Intent nextStartedAfter(View root, int id) throws Exception {
		click(root, id);
		return nextStarted();
	}
}
