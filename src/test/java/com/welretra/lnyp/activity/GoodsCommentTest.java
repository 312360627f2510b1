/*
 * Drives the goods comment page, reached through a goods' detail page, under Robolectric. The
 * first test holds the first page's AsyncTask in a list by overriding the paused executor. It then
 * pulls to refresh while that request is pending, releases the request onto the real thread pool,
 * and checks rows, picture visibility, row reuse and that paging stays on page 1. The second test
 * checks the single empty row.
 */
package com.welretra.lnyp.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.welretra.lnyp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A goods' comments, opened from its detail page: the latest first, their pictures, page by page. */
public class GoodsCommentTest extends ShoppingTestBase {

	/**
	 * Reaches the comment page as a user does: a home list row, the chosen side of it, then the
	 * detail page's comment area.
	 */
	private GoodsCommentActivity comments(int row, int side) throws Exception {
		HomePageFragment home = home();
		GoodsDetailActivity detail = open(GoodsDetailActivity.class, row(home.refreshList.getRefreshableView(), row), side);
		return open(GoodsCommentActivity.class, detail.getWindow().getDecorView(), R.id.ll_good_comment);
	}

	@Test
	public void showsTheCommentsWithTheirPicturesPageByPage() throws Exception {
		HomePageFragment home = home();
		GoodsDetailActivity detail = open(GoodsDetailActivity.class, row(home.refreshList.getRefreshableView(), 5), R.id.ll_left);
		List<Runnable> held = new ArrayList<Runnable>(); // the first page's request still on its way
		// While overridden, each AsyncTask given to the paused executor is only queued here, so
		// the page opens with its first request unsent.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		GoodsCommentActivity page = open(GoodsCommentActivity.class, detail.getWindow().getDecorView(), R.id.ll_good_comment); // 凤凰单丛茶: two comments
		pull(page.listView, true); // pulled on before the first page came
		// Restored before the held requests run, so tasks the page starts afterwards execute
		// normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable request : held) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(request);
		}
		ListView list = page.listView.getRefreshableView();
		waitFor(() -> page.task == null && rows(list).getCount() == 2 && text(row(list, 0), R.id.tv_name).length() > 0);
		// Still 1 although a pull came before the first page, so the early pull did not move
		// paging on.
		assertEquals(1, page.pageIndex);
		View latest = row(list, 0), first = row(list, 1);
		assertEquals("阿伟", text(latest, R.id.tv_name));
		assertEquals("包装好，发货快。", text(latest, R.id.tv_comment));
		assertEquals(View.GONE, latest.findViewById(R.id.iv_imgs1).getVisibility());
		assertEquals("小林", text(first, R.id.tv_name));
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_imgs2).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.iv_imgs3).getVisibility());
		// Asks the adapter for position 0 and hands it the second row to reuse, so a row that
		// showed pictures must hide them for a comment that has none.
		View recycled = rows(list).getView(0, first, list); // the row with pictures scrolled on to one without
		assertEquals(View.GONE, recycled.findViewById(R.id.iv_imgs1).getVisibility());
		pull(page.listView, true); // no second page
		waitFor(() -> page.task == null);
		assertEquals(1, page.pageIndex);
		assertEquals(2, rows(list).getCount());
		assertFalse(page.listView.isRefreshing());
	}

	@Test
	public void aGoodsWithoutCommentsShowsTheEmptyRow() throws Exception {
		GoodsCommentActivity page = comments(6, R.id.ll_left); // 英德红茶
		ListView list = page.listView.getRefreshableView();
		waitFor(() -> page.task == null);
		// The single row is the empty placeholder, which has no name view.
		assertEquals(1, rows(list).getCount());
		assertEquals(null, row(list, 0).findViewById(R.id.tv_name));
	}
}
