/*
 * Pays the order that checkout creates and counts unpaid orders through direct server calls to see
 * what each payment changed. payPage() submits the 陈皮 checkout with its first payment and waits
 * for the pay page to load its channels. confirmPay() records the dialog already showing before it
 * taps pay. payDialog() then waits for a different, showing dialog that has the result text, so a
 * stale dialog is never read. The Alipay test flips PayTask.testResult and puts it back in a
 * finally block so that later tests are not affected.
 */
package com.welretra.lnyp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.welretra.lnyp.R;
import com.welretra.lnyp.ui.widget.PayItemView;
import com.welretra.lnyp.util.VerifyCodeManager;

import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying the order checkout made: the pay page's platforms (answering unpaid), the shopping card, cancelling. */
public class ComfirmPayTest extends CheckoutTestBase {

	/** Checkout of 陈皮 (45.50) with the first payment: the pay page the order opens, its payments listed. */
	private ComfirmPayActivity payPage() throws Exception {
		ConfirmOrderActivity confirm = confirmOrder();
		shown(confirm, R.id.pay_bt_commit); // scrolled past the payments: the first is ticked
		click(confirm, R.id.btn_pay_bill);
		Intent intent = nextStarted();
		assertEquals(ComfirmPayActivity.class.getName(), intent.getComponent().getClassName());
		final ComfirmPayActivity pay = launch(ComfirmPayActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The page's payment list is usable only after the channel request clears
				// payChannelTask.
				return pay.payChannelTask == null;
			}
		});
		return pay;
	}

	/** Taps confirm pay and waits for the result dialog. */
	private Dialog confirmPay(final ComfirmPayActivity pay) throws Exception {
		// Remembering the current dialog lets the wait skip it and accept only the result that
		// follows.
		Dialog before = dialog();
		click(pay, R.id.tv_order_confirm_pay);
		return payDialog(before);
	}

	/** The pay result dialog shown after the given one. */
	private Dialog payDialog(final Dialog before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog shown = dialog();
				// The new dialog must differ from the remembered one, be showing and hold
				// tvContent1, which separates the pay result from other dialogs.
				return shown != before && shown.isShowing() && shown.getWindow().getDecorView().findViewById(R.id.tvContent1) != null;
			}
		});
		return dialog();
	}

	private String text(Dialog dialog, int id) {
		return ((TextView) dialog.getWindow().getDecorView().findViewById(id)).getText().toString();
	}

	private int unpaid() {
		// Reads nopaycount from the server's order count reply. It uses the app's own token, so
		// the count is the logged-in owner's.
		return call("/OrderServer/Order/GainMyOrderCount", new HashMap<String, Object>()).getJSONObject("Data").getIntValue("nopaycount");
	}

	@Test
	public void aShoppingCardPaysThroughTheServer() throws Exception {
		ComfirmPayActivity pay = payPage();
		int unpaid = unpaid();
		ViewGroup payments = (ViewGroup) pay.findViewById(R.id.ll_order_payment);
		// The pay page lists four payments, and the shopping card is the last of them.
		assertEquals(4, payments.getChildCount());
		payments.getChildAt(3).performClick(); // 购物卡 (115)
		Dialog paid = confirmPay(pay);
		assertEquals(string(R.string.Pay_Success), text(paid, R.id.tvContent1));
		assertEquals(string(R.string.card_pay_success), text(paid, R.id.tvContent2));
		// The card payment settles on the server, so exactly one order leaves the unpaid count.
		assertEquals(unpaid - 1, unpaid());
	}

	@Test
	public void alipayAnswersUnpaidAndTheCallbackRecordsIt() throws Exception {
		ComfirmPayActivity pay = payPage();
		final int unpaid = unpaid();
		Dialog failed = confirmPay(pay); // Alipay, the first payment
		assertEquals(string(R.string.Pay_Fail), text(failed, R.id.tvContent1));
		assertEquals("操作已经取消。", text(failed, R.id.tvContent2));
		// The pause gives the failure callback time to reach the server before the count is
		// compared.
		idle(500);
		assertEquals(unpaid, unpaid()); // PayCallBack told "2": still unpaid
		PayTask.testResult = "9000"; // the test's own switch: the platform answers paid
		try {
			Dialog paid = confirmPay(pay);
			assertEquals(string(R.string.Pay_Success), text(paid, R.id.tvContent1));
		} finally {
			// Restores the value in force before the switch, even if the paid assertion fails.
			PayTask.testResult = "6001";
		}
		// The success callback reaches the server after the dialog shows, so the count is polled
		// rather than read once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return unpaid() == unpaid - 1; // PayCallBack told "1"
			}
		});
	}

	@Test
	public void cancellingGoesToMyOrders() throws Exception {
		ComfirmPayActivity pay = payPage();
		click(pay, R.id.ll_back);
		View cancel = dialog().getWindow().getDecorView();
		assertEquals(string(R.string.ConfirmOrderActivity_pay_cancel_title), ((TextView) cancel.findViewById(R.id.tv_confirm_title)).getText().toString());
		click(cancel, R.id.btn_confirm_negative);
		assertTrue(pay.isFinishing());
		Intent orders = nextStarted();
		assertEquals(ActMyBuy.class.getName(), orders.getComponent().getClassName());
		// My orders is started with the counts as JSON, and those counts list 2 unpaid orders.
		assertEquals(2, JSONObject.parseObject(orders.getStringExtra("order_count_info")).getIntValue("nopaycount"));
	}

	@Test
	public void theCardPaymentOnTheConfirmPageAsksThePictureCodeAndPaysAtOnce() throws Exception {
		ConfirmOrderActivity confirm = confirmOrder();
		View card = shown(confirm, R.id.pay_bt_commit);
		// Climbs from the pay button to its PayItemView, whose parent holds all the payment
		// options.
		while (!(card instanceof PayItemView)) {
			card = (View) card.getParent();
		}
		ViewGroup options = (ViewGroup) card.getParent();
		options.getChildAt(options.getChildCount() - 1).performClick(); // 购物卡 (115)
		// Tapping the last option sets the order's shipping option id to 115 before the bill is
		// sent.
		assertEquals(115, confirm.commitMessage.shippingOptionId);
		click(confirm, R.id.btn_pay_bill);
		View code = dialog().getWindow().getDecorView();
		// A wrong picture code gets the error toast and leaves the code dialog open for a second
		// try.
		type(code, R.id.et_verifycode, "x");
		click(code, R.id.btn_positive);
		assertEquals(string(R.string.VerifyCodeDialog_code_err), toast());
		// The right code is read from VerifyCodeManager, which holds the code the dialog shows.
		type(code, R.id.et_verifycode, VerifyCodeManager.getInstance().getCode());
		Dialog before = dialog();
		click(code, R.id.btn_positive);
		assertEquals(string(R.string.Pay_Success), text(payDialog(before), R.id.tvContent1));
		assertEquals(0, unpaid() - 1); // the seed's one unpaid order only
	}
}
