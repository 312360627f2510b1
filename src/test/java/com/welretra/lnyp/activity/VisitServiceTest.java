/*
 * Tests the visitor screen's cart and service tabs. Each test logs in, relaunches the splash
 * screen, checks it forwards to the visitor screen and launches that. The cart test expects the
 * empty view and a toast when paying with nothing in the cart. The service test walks the phone
 * checks and sends an SMS code. It submits a wrong code and then the code the server holds,
 * comparing the orders found each time. orders() submits the form and waits for the list load, and
 * shown() reads the texts that end up visible.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.AppConstants;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The visitor screen's cart tab and its service tab, where orders are looked up by phone and SMS code. */
public class VisitServiceTest extends AppTestBase {

	/** An account with no shop starts on the visitor screen. */
	private MainVisitActivity visitor() throws Exception {
		logIn("13700137000", "123456");
		AppConstants.extraUrl = ""; // a new start of the app
		launch(SplashActivity.class);
		Intent start = nextStarted();
		assertEquals(MainVisitActivity.class.getName(), start.getComponent().getClassName());
		return launch(MainVisitActivity.class, start);
	}

	@Test
	public void theVisitorCartIsEmptyAndAsksForGoods() throws Exception {
		MainVisitActivity visit = visitor();
		click(visit, R.id.ll_cart);
		idle(100);
		View cart = visit.cartFragment.getView();
		assertTrue(cart.findViewById(R.id.ll_null_product).isShown());
		click(cart, R.id.btn_pay_bill);
		assertEquals(string(R.string.please_add_cart), toast());
	}

	private VisitOrderActivity orders(View service) throws Exception {
		click(service, R.id.tv_confirm);
		Intent intent = nextStarted();
		assertEquals(VisitOrderActivity.class.getName(), intent.getComponent().getClassName());
		final VisitOrderActivity orders = launch(VisitOrderActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The task field clears after a refused code as well as after a found list, so
				// this wait serves both submissions below.
				return orders.orderListTask == null;
			}
		});
		idle(100);
		return orders;
	}

	/**
	 * Depth-first walk that collects the text of every shown view with this id, in layout order.
	 * Hidden rows are skipped, and any view with the id is cast to TextView.
	 */
	private List<String> shown(View view, int id, List<String> texts) {
		if (view.getId() == id && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shown(((ViewGroup) view).getChildAt(i), id, texts);
			}
		}
		return texts;
	}

	@Test
	public void looksUpTheOrdersOfAPhoneByItsSmsCode() throws Exception {
		MainVisitActivity visit = visitor();
		click(visit, R.id.ll_service);
		idle(100);
		View service = visit.serviceFragment.getView();
		click(service, R.id.ll_code);
		assertEquals(string(R.string.RegActivity_input_phone), toast());
		// Seven digits is too short, so the code button and the confirm button both refuse it.
		type(service, R.id.et_phone, "1390013");
		click(service, R.id.ll_code);
		assertEquals(string(R.string.RegActivity_input_right_phone), toast());
		click(service, R.id.tv_confirm);
		assertEquals(string(R.string.RegActivity_input_right_phone), toast());
		type(service, R.id.et_phone, "13900139001");
		click(service, R.id.ll_code);
		final View countdown = service.findViewById(R.id.tv_sms_time_warning1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The countdown showing is the sign the send went through; confirming before then
				// would test nothing.
				return countdown.isShown(); // the code is sent: the resend countdown runs
			}
		});
		click(service, R.id.tv_confirm);
		// With a valid phone but no code typed, confirm asks for the code.
		assertEquals(string(R.string.edit_fragment_sms_vcode_hint), toast());
		String code = server.smsCode("13900139001");
		// Picks a code that is surely wrong: 00000, unless the real code is 00000, then 11111.
		type(service, R.id.et_code, code.equals("00000") ? "11111" : "00000");
		VisitOrderActivity refused = orders(service);
		assertEquals("验证码错误", toast());
		// A refused code still opens the order screen, but with an empty order array.
		assertEquals(0, refused.orders.length());
		type(service, R.id.et_code, code);
		VisitOrderActivity found = orders(service);
		List<String> goods = shown(found.getWindow().getDecorView(), R.id.tv_des, new ArrayList<String>());
		assertEquals("[陈皮, 陈皮]", goods.subList(0, 2).toString()); // newest first: orders 10, 7, 6
		assertEquals(3, found.orders.length());
		assertEquals("广式腊肠", found.orders.getJSONObject(2).getString("product"));
		assertEquals(2, found.orders.getJSONObject(1).getInt("quantity"));
	}
}
