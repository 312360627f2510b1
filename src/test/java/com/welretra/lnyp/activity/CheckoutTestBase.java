package com.welretra.lnyp.activity;

import android.content.Intent;
import android.widget.ListView;
import android.view.View;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Helpers of the cart, checkout and pay tests: the main screen after login, the cart opened from its icon. */
public abstract class CheckoutTestBase extends AppTestBase {

	protected MainActivity main(Intent intent) throws Exception {
		final MainActivity main = launch(MainActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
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
		return list.getChildAt(position);
	}
}
