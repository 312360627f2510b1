/*
 * Walks one refund application end to end. Photos are staged with takePhotos, and the buyer's
 * finished-orders tab is opened. The first finished order's button starts ActRefund, where the
 * form is filled and is refused once for a missing region. It is then given a region and two
 * photos and submitted, and afterwards the order list is reopened to check that the order moved to
 * the refund tab.
 */
package com.welretra.lnyp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Applying for a refund of a finished order, with photos picked in the app's picker. */
public class RefundTest extends OrdersTestBase {

	@Test
	public void applyForARefundWithPhotos() throws Exception {
		takePhotos(3);
		MainActivity main = myTab();
		ActMyBuy buy = launch(ActMyBuy.class, menu(main, "我买的东西"));
		// Tab 3 and fragment 3 share an index, so this list is the one behind the tab just
		// selected.
		tab(buy.tabStrip, 3);
		PullToRefreshListView finished = buy.fragments.get(3).refreshListView;
		waitForRows(finished, 1);
		click(row(finished, 0), R.id.imgbutton);
		Intent intent = nextStarted();
		assertEquals(ActRefund.class.getName(), intent.getComponent().getClassName());
		ActRefund refund = launch(ActRefund.class, intent);
		assertEquals("2026120100004", text(refund.getWindow().getDecorView(), R.id.commodity_odd));
		assertEquals("13800138000", text(refund.getWindow().getDecorView(), R.id.user_phone));
		type(refund, R.id.reasons, "茶叶受潮");
		type(refund, R.id.expressno, "SF1000000004");
		type(refund, R.id.user_name, "张三");
		type(refund, R.id.bank_card, "招商银行");
		type(refund, R.id.pay_info, "天河支行");
		click(refund, R.id.submit_btn); // no region yet
		assertEquals("亲，信息填写不完整，请正确填写哦~", toast());
		click(refund, R.id.bank_regional);
		View picker = dialog().getWindow().getDecorView();
		click(picker, R.id.btn_ok);
		assertEquals(string(R.string.choise_full_area), toast());
		// Item 1 is set on each level in turn, with an idle after each, so the picker can react to
		// one choice before the next level is set.
		for (int spinner : new int[] {R.id.sp_province, R.id.sp_city, R.id.sp_county}) {
			((Spinner) picker.findViewById(spinner)).setSelection(1);
			idle(100);
		}
		click(picker, R.id.btn_ok);
		// A full region is three space-separated parts, one per spinner: province, city and
		// county.
		assertTrue(text(refund.getWindow().getDecorView(), R.id.bank_regional).split(" ").length == 3);
		pickPhotos(refund, R.id.select_grid, 2);
		click(refund, R.id.submit_btn);
		assertToast("退款申请已提交，请等待卖家处理");
		assertTrue(refund.isFinishing());
		// the order is in the refund state now
		buy = launch(ActMyBuy.class, menu(main, "我买的东西"));
		// The refund tab's badge reads 2 once this order has joined it.
		assertEquals("2", buy.tabStrip.getBadgeText(4));
	}
}
