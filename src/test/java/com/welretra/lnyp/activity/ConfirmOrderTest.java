/*
 * Exercises the confirm order page reached from the cart: what it shows, what it refuses, how a
 * picked address replaces the shown one, and how a flash sale buy reaches it. Each test drives the
 * activities by clicks, reads the intent each one starts with nextStarted, and launches the next
 * activity from that intent. The order of clicks and reads therefore matters. Server state is
 * changed or read directly through call, with the server paths and parameter maps built in the
 * tests.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.adapter.HomePageAdapter;

import com.welretra.lnyp.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout from the cart: the confirm order page (address, payment, message, invoice) and the order it makes. */
public class ConfirmOrderTest extends CheckoutTestBase {

	/**
	 * Casts without a check, so it fits only views that are TextViews; a wrong id fails with a
	 * ClassCastException rather than an assertion message.
	 */
	private String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void placesTheOrderWithMessageAndInvoiceAndOpensThePayPage() throws Exception {
		ConfirmOrderActivity confirm = confirmOrder();
		assertEquals("张三", text(shown(confirm, R.id.tv_receiver_info)));
		assertEquals("广东省广州市天河区天河路1号", text(shown(confirm, R.id.tv_receiver_info_address)));
		assertEquals("陈皮", text(shown(confirm, R.id.tv_good_info)));
		assertEquals(string(R.string.SortSaleActivity_unit_yuan) + "45.50", text(confirm.findViewById(R.id.tvPrice)));
		assertTrue(((android.widget.RadioButton) shown(confirm, R.id.pay_bt_commit)).isChecked()); // the first payment
		// Checks the shipping option id that the page holds on its commit message before any input
		// changes it.
		assertEquals(14, confirm.commitMessage.shippingOptionId);
		((TextView) shown(confirm, R.id.et_leave_message)).setText("周末送货");
		shown(confirm, R.id.cb_common_receipt).performClick();
		((TextView) shown(confirm, R.id.et_common_receipt)).setText("岭南小铺");
		click(confirm, R.id.btn_pay_bill);
		Intent intent = nextStarted();
		assertEquals(ComfirmPayActivity.class.getName(), intent.getComponent().getClassName());
		// The confirm page finishes itself once it has started the pay page, so it is not left
		// behind it.
		assertTrue(confirm.isFinishing());
		assertEquals("张三", intent.getStringExtra("receiveUserName"));
		// the order as the order lists will read it; the bought line has left the cart
		String orderNo = new org.json.JSONObject(intent.getStringExtra("order_info")).getJSONObject("Data").getString("orderno");
		HashMap<String, Object> none = new HashMap<String, Object>();
		// The assertion holds only when nopaycount is 2, since 2 - 1 = 1.
		assertEquals(1, call("/OrderServer/Order/GainMyOrderCount", none).getJSONObject("Data").getIntValue("nopaycount") - 1);
		// Read from the server with an empty parameter map, so it reflects server state rather
		// than any count a page has cached.
		assertEquals(2, call("/ProductServer/ShopCart/GainCartCount", none).getIntValue("Data"));
		// Launches the pay page from the very intent the confirm page started, so its order number
		// and amount come from the order_info extra read above.
		ComfirmPayActivity pay = launch(ComfirmPayActivity.class, intent);
		assertEquals(string(R.string.confirm_order_no) + " " + orderNo, text(pay.findViewById(R.id.tv_order_no)));
		// The same price shows as 45.50 on the confirm page but as 45.5 here, so the two pages
		// format amounts differently.
		assertEquals(string(R.string.confirm_order_amount) + " 45.5", text(pay.findViewById(R.id.tv_order_amount)));
	}

	@Test
	public void refusesWithoutAnAddressAndCutsTheMessageAt400() throws Exception {
		ShoppingCart cart = openCart();
		// the only address is deleted on another phone: the confirm page has none
		HashMap<String, Object> address = new HashMap<String, Object>();
		address.put("consignee_id", "1");
		// Removes address "1" on the server before the cart starts checkout; the test requires
		// result code "1000" from the call.
		assertEquals("1000", call("/StoreServer/Store/CancelBook", address).getString("ResultCode"));
		click(cart, R.id.btn_pay_bill);
		ConfirmOrderActivity confirm = confirm(nextStarted());
		StringBuilder message = new StringBuilder();
		for (int i = 0; i < 401; i++) {
			message.append('字');
		}
		TextView messageBox = (TextView) shown(confirm, R.id.et_leave_message);
		// Sets exactly 400 characters in one go, and the overflow toast already appears at 400, so
		// the warning comes on reaching the cap, not only beyond it.
		messageBox.setText(message.substring(0, 400));
		assertEquals(string(R.string.AddWishActivity_character_count_overflow), toast());
		android.widget.EditText typing = (android.widget.EditText) messageBox;
		// Puts the caret at the end before inserting, so the insert acts like typing there. A
		// length still at 400 shows the extra character was cut rather than kept.
		typing.setSelection(400);
		typing.getText().insert(400, "多"); // one more typed at the end
		assertEquals(400, messageBox.getText().length());
		// With no address, the address slot shows the receiver-info label string instead of a
		// receiver's name.
		assertEquals(string(R.string.ConfirmOrderActivity_receiver_info), text(shown(confirm, R.id.defaultaddress)));
		click(confirm, R.id.btn_pay_bill);
		assertEquals(string(R.string.ConfirmOrderActivity_noaddress_warning), toast());
		// No activity was started, so the refusal leaves the user on the confirm page.
		assertNull(shadowOf(app).getNextStartedActivity());
		shown(confirm, R.id.framelayout).performClick(); // no address yet: a new one is added
		// The tap starts an activity for a result, and the page_from extra "CommitOrder" tells the
		// add-address screen where it was opened from.
		Intent add = shadowOf(confirm).getNextStartedActivityForResult().intent;
		assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("CommitOrder", add.getStringExtra("page_from"));
	}

	@Test
	public void takesTheAddressPickedFromTheBook() throws Exception {
		ConfirmOrderActivity confirm = confirmOrder();
		HashMap<String, Object> address = new HashMap<String, Object>(); // a second address, added on another phone
		// Built from key-value pairs so that each field name sits beside its value; the empty
		// consignee_id is sent as it stands.
		for (String[] field : new String[][] {{"consignee_id", ""}, {"receiveUserName", "李四"}, {"receiveUserTel", "13900000000"},
				{"provice", "北京市"}, {"provicecode", "110000"}, {"city", "北京市"}, {"citycode", "110100"}, {"deliveryArea", "东城区"},
				{"deliveryAreacode", "110101"}, {"deliveryAddress", "长安街1号"}, {"deliveryZip", "100000"}, {"pay_usertel", "13800138000"},
				{"pay_username", "岭南小铺"}, {"isdefult", "0"}}) {
			address.put(field[0], field[1]);
		}
		assertEquals("1000", call("/StoreServer/Store/EditBook", address).getString("ResultCode"));
		shown(confirm, R.id.framelayout).performClick();
		// Keeps the request intent, which is handed back to receiveResult below, so the confirm
		// page gets the reply for this request.
		ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
		assertEquals(SelectAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
		final SelectAddressActivity select = launch(SelectAddressActivity.class, pick.intent);
		// Waits until the book holds both addresses, so the second row exists before it is
		// clicked.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return select.addresses.length() == 2;
			}
		});
		ListView book = ((PullToRefreshListView) select.findViewById(R.id.pull_address)).getRefreshableView();
		// Adapter positions count the list's header views, so the second address is at header
		// count + 1. Building the row view from the adapter does not depend on which rows are laid
		// out.
		click(book.getAdapter().getView(book.getHeaderViewsCount() + 1, null, book), R.id.ll_address); // the second address
		assertTrue(select.isFinishing());
		// Robolectric does not pass results between activities by itself, so the select page's
		// result intent is delivered to the confirm page here, with RESULT_OK.
		shadowOf(confirm).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("李四", text(shown(confirm, R.id.tv_receiver_info)));
		assertEquals("北京市北京市东城区长安街1号", text(shown(confirm, R.id.tv_receiver_info_address)));
		shown(confirm, R.id.pay_bt_commit); // scrolled past the payments: the first is ticked
		// Empties the started queue so that the nextStarted below returns the pay page's intent
		// rather than the earlier one.
		shadowOf(app).clearNextStartedActivities(); // the address book, opened for a result above
		click(confirm, R.id.btn_pay_bill);
		Intent pay = nextStarted();
		assertEquals(ComfirmPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("李四", pay.getStringExtra("receiveUserName"));
	}

	@Test
	public void aFlashSaleBuyIsCheckedByTheServerAndOrderedAtTheSalePrice() throws Exception {
		final HomePageFragment home = main(logIn("13800138000", "123456")).recommendFragment;
		// recommendGoods is read through the class, not an instance, so its state belongs to no
		// single fragment. The wait also needs recommendTask cleared, so the row clicked below is
		// built from loaded data.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.recommendTask == null && HomePageAdapter.recommendGoods.length() > 0;
			}
		});
		// Row 1 of the home list holds the timed-buy image that opens the flash sale list.
		click(HomePageTest.row(home, 1), R.id.img_time_buy);
		final SaleFlashActivity sale = launch(SaleFlashActivity.class, nextStarted());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) sale.findViewById(R.id.lv_sale);
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		ListView goods = (ListView) sale.findViewById(R.id.lv_sale);
		// Builds the first row from the adapter and taps its sale button.
		click(goods.getAdapter().getView(0, null, goods), R.id.tv_sale); // 荔枝干, on sale now
		final GoodsDetailActivity detail = launch(GoodsDetailActivity.class, nextStarted());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.tv_header_title)).getText().length() > 0; // the goods shown
			}
		});
		click(detail, R.id.btn_buy);
		View choose = dialog().getWindow().getDecorView();
		GridView units = (GridView) choose.findViewById(R.id.vc_1).findViewById(R.id.gv_goodinfo);
		// Selects the first unit in the choose dialog by an item click at position 0.
		units.performItemClick(units.getAdapter().getView(0, null, units), 0, 0);
		click(choose, R.id.ib_add); // two of them
		click(choose, R.id.btn_ok);
		Intent intent = nextStarted(); // ActivityCheck said yes
		assertEquals(ConfirmOrderActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("isBuy", false));
		JSONArray line = new JSONArray(intent.getStringExtra("data"));
		assertEquals("5", line.getJSONObject(0).getString("goodsid"));
		// The data extra is a JSON array of order lines. Its first line names goods "5" with the
		// sku "7" chosen in the dialog.
		assertEquals("7", line.getJSONObject(0).getString("skuid"));
		ConfirmOrderActivity confirm = confirm(intent);
		// Two units together come to 59.80, so one costs 29.90 at the sale price.
		assertEquals(string(R.string.SortSaleActivity_unit_yuan) + "59.80", text(confirm.findViewById(R.id.tvPrice))); // two at the sale's price
		click(confirm, R.id.btn_pay_bill); // the platform's own sale (storeid "0"), ordered at its price
		Intent pay = nextStarted();
		assertEquals(ComfirmPayActivity.class.getName(), pay.getComponent().getClassName());
		// payAmount is the integer 5980 for 59.80, that is the amount in hundredths (5980 / 100 =
		// 59.80). The pay page shows it as 59.8.
		assertEquals(5980, new org.json.JSONObject(pay.getStringExtra("order_info")).getJSONObject("Data").getInt("payAmount"));
		assertEquals(string(R.string.confirm_order_amount) + " 59.8", text(launch(ComfirmPayActivity.class, pay).findViewById(R.id.tv_order_amount)));
	}
}
