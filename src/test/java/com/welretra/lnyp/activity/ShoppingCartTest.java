/*
 * Drives the cart screen opened by openCart and reads it back after each tick, quantity change or
 * delete. Rows are read through row(cart, i) and the total through the price label. Steps that
 * reach the server are followed by waitForCart before their toast or row is checked. Quantity
 * edits go through the number dialog that tapping a row's count opens. The cart starts with two
 * lines of one store, and the totals below are their sums: 2 × 68.00 = 136.00 for the first line
 * plus 45.50 for the one unit of the second gives 181.50.
 */
package com.welretra.lnyp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welretra.lnyp.R;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, opened from the main screen's cart icon: its rows by store, ticks, quantities, deletes and checkout. */
public class ShoppingCartTest extends CheckoutTestBase {

	/**
	 * Reads the text of a TextView found by id below the given view; an id missing there makes the
	 * cast's target null and the call fail with a NullPointerException.
	 */
	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The total sits outside the list, so it is read from the window's decor view; it holds the
	 * unit string followed by the amount with two decimals, such as the unit plus 181.50.
	 */
	private String total(ShoppingCart cart) {
		return text(cart.getWindow().getDecorView(), R.id.tvPrice);
	}

	@Test
	public void listsByStoreTicksAndChangesQuantities() throws Exception {
		ShoppingCart cart = openCart();
		View first = row(cart, 0), second = row(cart, 1);
		assertEquals("广式腊肠", text(first, R.id.tv_good_info));
		assertEquals("2", text(first, R.id.et_num));
		assertEquals("规格 : 500克", text(first, R.id.tv_good_other_info));
		assertEquals("岭南小铺", text(first, R.id.tv_good_shop));
		assertTrue(first.findViewById(R.id.ll_cart_shop).isShown());
		assertFalse(second.findViewById(R.id.ll_cart_shop).isShown()); // same store: one header
		// Both lines are ticked at open: two of the first at 68.00 make 136.00, plus 45.50 for the
		// second.
		assertEquals(string(R.string.SortSaleActivity_unit_yuan) + "181.50", total(cart));
		assertTrue(cart.selectAllBox.isChecked());
		// untick one line, then the store, then all
		second.findViewById(R.id.cb_select).performClick();
		// Unticking the second line takes off its 45.50, so 181.50 − 45.50 = 136.00, and
		// select-all clears because not every line is ticked.
		assertEquals(string(R.string.SortSaleActivity_unit_yuan) + "136.00", total(cart));
		assertFalse(cart.selectAllBox.isChecked());
		// The store box is read from a row fetched again after the untick, so it shows the store's
		// state after that change.
		CheckBox store = (CheckBox) row(cart, 0).findViewById(R.id.cb_select_shop);
		assertFalse(store.isChecked());
		store.performClick(); // the store's box ticks all its lines
		assertEquals(string(R.string.SortSaleActivity_unit_yuan) + "181.50", total(cart));
		assertTrue(cart.selectAllBox.isChecked());
		// A second tap on the store box unticks both of its lines, so the total falls to 0.00.
		row(cart, 0).findViewById(R.id.cb_select_shop).performClick();
		assertEquals(string(R.string.SortSaleActivity_unit_yuan) + "0.00", total(cart));
		assertFalse(cart.selectAllBox.isChecked());
		// With nothing ticked, checkout and delete each refuse with their own toast.
		click(cart, R.id.btn_pay_bill);
		assertEquals(string(R.string.check_pay_goods), toast());
		click(cart, R.id.btn_pay_del);
		assertEquals(string(R.string.please_choise_pro), toast());
		// Select-all ticks every line again, which is checked here on the second row.
		cart.selectAllBox.performClick();
		assertTrue(((CheckBox) row(cart, 1).findViewById(R.id.cb_select)).isChecked());
		assertEquals(string(R.string.SortSaleActivity_unit_yuan) + "181.50", total(cart));
		// + and − on the first line
		row(cart, 0).findViewById(R.id.ib_add).performClick();
		// The count is read only after waitForCart, once the cart has the server's answer; it goes
		// from 2 to 3 and then back to 2.
		waitForCart(cart);
		assertEquals("3", text(row(cart, 0), R.id.et_num));
		row(cart, 0).findViewById(R.id.ib_minus).performClick();
		waitForCart(cart);
		assertEquals("2", text(row(cart, 0), R.id.et_num));
		// a typed quantity above the stock shows in its own row, and the server refuses it
		row(cart, 0).findViewById(R.id.et_num).performClick();
		// dialog() gives the number dialog that the tap opened; the value is typed into the
		// dialog's own et_num field.
		Dialog numbers = dialog();
		type(numbers.getWindow().getDecorView(), R.id.et_num, "60");
		click(numbers.getWindow().getDecorView(), R.id.btn_positive);
		// Right after confirming, before waitForCart, the first row already shows the typed 60 and
		// the second keeps its 1. The stock refusal shows only after the wait.
		assertEquals("60", text(row(cart, 0), R.id.et_num));
		assertEquals("1", text(row(cart, 1), R.id.et_num));
		waitForCart(cart);
		assertEquals("库存不足，仅剩50件", toast());
		row(cart, 1).findViewById(R.id.et_num).performClick();
		type(dialog().getWindow().getDecorView(), R.id.et_num, ""); // emptied, then cancelled
		click(dialog().getWindow().getDecorView(), R.id.btn_negative);
		// Cancelling closes the dialog, and the emptied field is not sent.
		assertFalse(dialog().isShowing());
		row(cart, 1).findViewById(R.id.et_num).performClick();
		type(dialog().getWindow().getDecorView(), R.id.et_num, "4");
		click(dialog().getWindow().getDecorView(), R.id.btn_positive);
		waitForCart(cart);
		assertEquals(string(R.string.cart_num_seccuss), toast());
		assertEquals("4", text(row(cart, 1), R.id.et_num));
		// With 4 confirmed on the second line, the total is 136.00 + 4 × 45.50 = 318.00.
		assertEquals(string(R.string.SortSaleActivity_unit_yuan) + "318.00", total(cart));
		// checkout hands the ticked lines to the confirm order page
		click(cart, R.id.btn_pay_bill);
		Intent confirm = nextStarted();
		assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
		// The default given here is true, so this check passes only if the cart puts isBuy as
		// false in the intent.
		assertFalse(confirm.getBooleanExtra("isBuy", true));
		// data is a JSON array string of the ticked lines in row order, so index 1 is the second
		// line with its new count of 4.
		JSONArray lines = new JSONArray(confirm.getStringExtra("data"));
		assertEquals(2, lines.length());
		assertEquals(4, lines.getJSONObject(1).getInt("goodsnum"));
	}

	/**
	 * The second line is first set to 20 through the dialog. The plus that would make it 21 is
	 * then refused with the above-stock toast, and the row keeps 20.
	 */
	@Test
	public void plusAboveTheStockIsRefused() throws Exception {
		ShoppingCart cart = openCart();
		row(cart, 1).findViewById(R.id.et_num).performClick();
		type(dialog().getWindow().getDecorView(), R.id.et_num, "20");
		click(dialog().getWindow().getDecorView(), R.id.btn_positive);
		waitForCart(cart);
		row(cart, 1).findViewById(R.id.ib_add).performClick();
		waitForCart(cart);
		assertEquals(string(R.string.ChooseInfoDialog_bigger_than_stock), toast());
		assertEquals("20", text(row(cart, 1), R.id.et_num));
	}

	@Test
	public void deletesTheTickedLineASwipedLineAndClears() throws Exception {
		ShoppingCart cart = openCart();
		// Unticking the first line leaves only the second ticked, so the delete button removes
		// just that line.
		row(cart, 0).findViewById(R.id.cb_select).performClick(); // keep the first, delete the second
		click(cart, R.id.btn_pay_del);
		waitForCart(cart);
		assertEquals(string(R.string.cart_delete_seccuss), toast());
		assertEquals(1, cart.productItems.length());
		assertEquals("广式腊肠", text(row(cart, 0), R.id.tv_good_info));
		// swipe the row left and tap its delete item
		swipeLeft(cart, row(cart, 0));
		ViewGroup swiped = (ViewGroup) row(cart, 0);
		// The swiped row is a ViewGroup whose last child is the menu the swipe reveals; the menu's
		// first child is the delete item.
		View menu = swiped.getChildAt(swiped.getChildCount() - 1);
		assertTrue(menu.isShown());
		((ViewGroup) menu).getChildAt(0).performClick();
		waitForCart(cart);
		assertEquals(0, cart.productItems.length());
		assertTrue(cart.findViewById(R.id.ll_null_product).isShown());
		// Once the cart is empty, checkout and clear both answer with the add-to-cart toast, and
		// no screen is started.
		click(cart, R.id.btn_pay_bill);
		assertEquals(string(R.string.please_add_cart), toast());
		click(cart, R.id.tv_clear);
		assertEquals(string(R.string.please_add_cart), toast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void clearEmptiesTheCartAndTheCount() throws Exception {
		ShoppingCart cart = openCart();
		click(cart, R.id.tv_clear);
		waitForCart(cart);
		assertEquals(string(R.string.cart_del_all_seccuss), toast());
		assertEquals(0, cart.productItems.length());
		assertTrue(cart.findViewById(R.id.ll_null_product).isShown());
		// The badge is checked on a MainActivity opened after the clear, so the count the main
		// screen shows reflects the emptied cart.
		MainActivity main = main(new Intent(app, MainActivity.class));
		assertFalse(main.cartBadge.isShown());
	}

	/**
	 * Sends a drag to the list rather than to the row, so the list's own touch handling reads it
	 * as a swipe on that row. y is the row's vertical centre in list coordinates: the row's screen
	 * top minus the list's, plus half the row's height. x moves from 10 pixels inside the right
	 * edge to half that, then to 10; on a 480-pixel list that is 470, 235 and 10. All four events
	 * share one down time, and their event times step by 50 ms.
	 */
	private void swipeLeft(ShoppingCart cart, View row) {
		ListView list = (ListView) cart.findViewById(R.id.lv_cart);
		int[] at = new int[2], listAt = new int[2];
		row.getLocationOnScreen(at);
		list.getLocationOnScreen(listAt);
		float y = at[1] - listAt[1] + row.getHeight() / 2f, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y, 0));
	}
}
