package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Helpers of the cart, checkout and pay tests: the main screen after login, the cart opened from its icon. */
public abstract class CheckoutTestBase extends AppTestBase {

	protected MainActivity main(Intent intent) throws Exception {
		final MainActivity main = launch(MainActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the cart count request, so no request of the main screen is still
				// running when the test goes on.
				return main.initTask == null; // the cart count has been answered
			}
		});
		return main;
	}

	/** Logs in as the shop owner and opens the cart from the main screen's cart icon. */
	protected ShoppingCart openCart() throws Exception {
		MainActivity main = main(logIn("13800138000", "123456"));
		click(main, R.id.img_cart);
		Intent intent = nextStarted();
		assertEquals(ShoppingCart.class.getName(), intent.getComponent().getClassName());
		ShoppingCart cart = launch(ShoppingCart.class, intent);
		waitForCart(cart);
		return cart;
	}

	protected void waitForCart(final ShoppingCart cart) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// All five cart requests must be over. The idle afterwards lets the list show
				// their answers.
				return cart.loadCartTask == null && cart.submitTask == null && cart.changeTask == null
						&& cart.payInfoTask == null && cart.requestTask == null;
			}
		});
		idle(100);
	}

	/** The cart's row at this position, as the list shows it. */
	protected View row(ShoppingCart cart, int position) {
		ListView list = (ListView) cart.findViewById(R.id.lv_cart);
		idle(10);
		// getChildAt counts the rows on screen, not adapter positions, so this holds only for rows
		// that are visible.
		return list.getChildAt(position);
	}

	/** The cart's checkout with only its second line (陈皮 45.50) ticked. */
	protected ConfirmOrderActivity confirmOrder() throws Exception {
		ShoppingCart cart = openCart();
		// A click on the first line's box; the doc above says only the second line is ticked after
		// it.
		row(cart, 0).findViewById(R.id.cb_select).performClick();
		click(cart, R.id.btn_pay_bill);
		Intent intent = nextStarted();
		assertEquals(ConfirmOrderActivity.class.getName(), intent.getComponent().getClassName());
		return confirm(intent);
	}

	/** The confirm order page the app started, once it has its address and payments. */
	protected ConfirmOrderActivity confirm(Intent intent) throws Exception {
		final ConfirmOrderActivity confirm = launch(ConfirmOrderActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The page is ready once its order request is answered and the payments have
				// arrived.
				return confirm.pendingOrder == null && confirm.shippingOptions.length() > 0;
			}
		});
		idle(100);
		return confirm;
	}

	/** The view of the confirm list with this id, scrolling down to it as a user does. */
	protected View shown(ConfirmOrderActivity confirm, int id) {
		idle(10);
		ListView list = (ListView) confirm.findViewById(R.id.pull_confirm_order).findViewById(android.R.id.list);
		View found = find(list, id);
		// Rows exist only while they are on screen, so the list is scrolled one position at a time
		// until the view turns up. The result is null if it never does.
		for (int i = 0; found == null && i < list.getCount(); i++) {
			list.setSelection(i);
			idle(10);
			found = find(list, id);
		}
		return found;
	}

	protected View find(View view, int id) {
		// Only shown views match, so a hidden view with the same id is passed over. The search
		// goes depth first and returns the first match.
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The server's reply to a call made with the app's own client and token, as from another phone. */
	protected JSONObject call(String action, HashMap<String, Object> params) {
		return JSONObject.parseObject(HttpUtil.postToAction(action, params));
	}
}
