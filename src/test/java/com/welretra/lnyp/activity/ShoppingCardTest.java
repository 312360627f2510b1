package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shopping cards: the list, binding one, using one in the (visitor) order confirmation. */
public class ShoppingCardTest extends ShopOwnerTestBase {

	private static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The row at this adapter position below the pull list's header. */
	private static View item(ListView list, int position) {
		return row(list, list.getHeaderViewsCount() + position);
	}

	private CardActivity cards(Intent intent) throws Exception {
		final CardActivity cards = launch(CardActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list(cards, R.id.lv_card).getAdapter() != null || cards.findViewById(R.id.ll_none).isShown();
			}
		});
		return cards;
	}

	private void bind(CardActivity cards, String number, String password, String answer) throws Exception {
		type(cards, R.id.et_number, number);
		type(cards, R.id.et_pwd, password);
		click(cards, R.id.tv_confirm);
		waitForToast(answer);
	}

	@Test
	public void listsBindsAndUsesACardInTheOrderConfirmation() throws Exception {
		ownerMain();
		Intent order = new Intent(app, VisitConfirmOrderActivity.class).putExtra("data", "[]").putExtra("isBuy", false);
		VisitConfirmOrderActivity confirm = launch(VisitConfirmOrderActivity.class, order);
		click(item(list(confirm, R.id.pull_confirm_order), 3), R.id.ll_add_card); // receiver, payment, message, card, receipt
		Intent open = nextStarted();
		assertEquals("", open.getStringExtra("card"));
		CardActivity cards = cards(open);
		ListView list = list(cards, R.id.lv_card);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(string(R.string.card_number) + "8800002", text(item(list, 0), R.id.tv_number));
		assertEquals("2026-01-01-2027-12-31", text(item(list, 0), R.id.tv_time));

		click(cards, R.id.ll_card);
		assertTrue(cards.findViewById(R.id.ll_add).isShown());
		bind(cards, "8800001", "111111", "购物卡密码错误");
		bind(cards, "8800001", "654321", "绑定成功");
		assertTrue(list.isShown());
		assertEquals(string(R.string.card_number) + "8800001", text(item(list, 1), R.id.tv_number));

		click(item(list, 1), R.id.tv_use);
		assertTrue(cards.isFinishing());
		Intent result = shadowOf(cards).getResultIntent();
		assertEquals("8800001", new JSONObject(result.getStringExtra("card")).getString("cardid"));
		shadowOf(confirm).receiveResult(open, Activity.RESULT_OK, result);
		assertEquals(500.0, confirm.orderData.couponMap.get("8800001").price, 0.001);
		assertEquals("已选1张购物卡，可用余额￥500元", confirm.cardHolder.tipView.getText().toString());
	}

	@Test
	public void anEmptyNumberOrPasswordIsNotSentAndABoundCardDoesNotBindAgain() throws Exception {
		ownerMain();
		CardActivity cards = cards(new Intent(app, CardActivity.class).putExtra("card", ""));
		click(cards, R.id.ll_card);
		type(cards, R.id.et_number, "8800001");
		click(cards, R.id.tv_confirm);
		assertEquals(string(R.string.card_add_error), toast());
		type(cards, R.id.et_number, "");
		type(cards, R.id.et_pwd, "654321");
		click(cards, R.id.tv_confirm);
		assertEquals(string(R.string.card_add_error), toast());
		bind(cards, "8800002", "112233", "该购物卡已被绑定");
		bind(cards, "8800009", "112233", "购物卡不存在");
		assertTrue(cards.findViewById(R.id.ll_add).isShown()); // the form stays open after a refusal
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
