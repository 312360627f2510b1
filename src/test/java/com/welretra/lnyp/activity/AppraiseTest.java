/*
 * Rates the first product of a finished order and then checks that the order no longer offers to
 * rate it. finishedOrder() goes through the "我买的东西" menu to the order list, opens the first
 * finished order and waits for its product list. It is called a second time after rating, so the
 * detail is loaded anew from the server. takePhotos(2) runs before anything opens, ahead of
 * pickPhotos choosing from the select grid.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rating the goods of a finished order, with text, stars and a photo. */
public class AppraiseTest extends OrdersTestBase {

	ActOrderInfo2 finishedOrder() throws Exception {
		ActMyBuy buy = launch(ActMyBuy.class, menu(myTab(), "我买的东西"));
		// Tab index 3 is the fourth tab, whose fragment list the test reads as the finished
		// orders.
		tab(buy.tabStrip, 3);
		PullToRefreshListView finished = buy.fragments.get(3).refreshListView;
		waitForRows(finished, 1);
		row(finished, 0).performClick();
		ActOrderInfo2 info = launch(ActOrderInfo2.class, nextStarted());
		// Waits until the order's product list has at least one row before the caller reads it.
		waitForRows((PullToRefreshListView) info.findViewById(R.id.pull_refresh_scrollviews), 1);
		return info;
	}

	@Test
	public void rateTheGoodsOfAFinishedOrder() throws Exception {
		takePhotos(2);
		View product = row((PullToRefreshListView) finishedOrder().findViewById(R.id.pull_refresh_scrollviews), 0);
		assertEquals("英德红茶", text(product, R.id.title));
		click(product, R.id.appraise_btn);
		Intent intent = nextStarted();
		assertEquals(ActAppraise2.class.getName(), intent.getComponent().getClassName());
		ActAppraise2 appraise = launch(ActAppraise2.class, intent);
		assertEquals("￥98.00", text(appraise.getWindow().getDecorView(), R.id.price));
		// Submitting with empty text is refused by the page with a toast.
		click(appraise, R.id.submit_btn); // no text: refused before anything is sent
		assertEquals("评论内容未填写", toast());
		((RatingBar) appraise.findViewById(R.id.speed_rating)).setRating(4);
		((RatingBar) appraise.findViewById(R.id.quality_rating)).setRating(5);
		type(appraise, R.id.appraise_content, "茶香浓郁，包装完好");
		// The text typed is 9 characters and 491 remain, so the content limit is 500.
		assertEquals("还可以输入491个字符。", text(appraise.getWindow().getDecorView(), R.id.edit_count));
		pickPhotos(appraise, R.id.select_grid, 1);
		click(appraise, R.id.submit_btn);
		assertToast("评价成功");
		assertTrue(appraise.isFinishing());
		// rated once: the button is gone from the order
		product = row((PullToRefreshListView) finishedOrder().findViewById(R.id.pull_refresh_scrollviews), 0);
		// The product row comes from a freshly opened order, so GONE reflects the server's state.
		assertEquals(View.GONE, product.findViewById(R.id.appraise_btn).getVisibility());
	}
}
