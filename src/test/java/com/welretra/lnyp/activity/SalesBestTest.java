/*
 * Drives the home page's hot-activity and flash-sale entries, opening each screen with the shared
 * helpers and checking the rows its adapter builds. hotPage gives the home list's hot section, and
 * each list test taps one activity's tile in it. Both list tests load the first page, pull for
 * more, open a goods' detail intent, and finally pull offline to check that pageIndex does not
 * move. The flash-sale test checks a running, a coming and an ended sale, plus a row view reused
 * for another sale.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welretra.lnyp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hot activities' goods lists (one or two a row, page by page) and the flash sale with its countdowns, opened from the home page. */
public class SalesBestTest extends ShoppingTestBase {

	/**
	 * Position 2 of the wrapped adapter, headers not counted, built fresh with no convertView from
	 * the lists home() waited to fill.
	 */
	private View hotPage() throws Exception {
		HomePageFragment home = home();
		return row(home.refreshList.getRefreshableView(), 2);
	}

	@Test
	public void singleListShowsTheActivitysGoodsAndSaysNoMore() throws Exception {
		// open taps the tile, asserts that the started intent targets this class, and launches it.
		SalesBestSingleActivity single = open(SalesBestSingleActivity.class, hotPage(), R.id.ll_hot_0); // 爆款特惠
		ListView list = single.listView.getRefreshableView();
		// Position 0 is the activity's cover, so two goods give 1 + 2 = 3 rows.
		waitForRows(list, 1 + 2); // the cover, then a goods a row
		assertEquals("陈皮", text(row(list, 1), R.id.tv_goods_name));
		assertEquals("荔枝干", text(row(list, 2), R.id.tv_goods_name));
		pull(single.listView, true);
		waitFor(() -> string(R.string.nomore_activity).equals(toast()));
		// The empty second page adds no row and leaves the page index at 1.
		assertEquals(1, single.pageIndex);
		assertEquals(1 + 2, rows(list).getCount());
		click(row(list, 2), R.id.fr_goods);
		Intent next = nextStarted();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		// Row 2 holds 荔枝干, so its detail is opened with that goods' id.
		assertEquals("5", next.getStringExtra("id"));
		pullOffline(single.listView); // a failed page is asked for again
		assertEquals(1, single.pageIndex);
	}

	@Test
	public void doubleListPagesOnAndOpensGoodsAtTheActivitysPrice() throws Exception {
		SalesBestDoubleActivity list2 = open(SalesBestDoubleActivity.class, hotPage(), R.id.ll_hot_1); // 茶叶专场, 7 goods
		ListView list = list2.listView.getRefreshableView();
		// Seven goods: the first page shows six, two a row, so 1 + 3 = 4 rows; the second page
		// puts the seventh alone on row 4.
		waitForRows(list, 1 + 3); // six goods, two a row
		assertEquals("凤凰单丛茶", text(row(list, 1), R.id.tv_left_goods_name));
		assertEquals("￥118.00", text(row(list, 1), R.id.tv_left_price));
		pull(list2.listView, true);
		waitForRows(list, 1 + 4);
		assertEquals("陈皮", text(row(list, 4), R.id.tv_left_goods_name));
		// With an odd count the last row has no right-hand goods, so that half is hidden.
		assertEquals(View.GONE, row(list, 4).findViewById(R.id.ll_right).getVisibility());
		pull(list2.listView, true); // no third page
		idle(500);
		// A null loadTask means the third request has finished, so the unchanged pageIndex of 2 is
		// final.
		waitFor(() -> list2.loadTask == null);
		assertEquals(2, list2.pageIndex);
		View row = row(list, 1); // 凤凰单丛茶 is not on my shop yet; 陈皮 (next row, right) is
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_left_add).getVisibility());
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.img_right_share).getVisibility());
		// Each check below calls row() again, so the swap from add to share must be in the
		// adapter's data, not just in the tapped view.
		click(row, R.id.img_left_add);
		waitFor(() -> row(list, 1).findViewById(R.id.img_left_share).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.img_left_add).getVisibility());
		click(row(list, 1), R.id.ll_left);
		Intent next = nextStarted();
		assertEquals("3", next.getStringExtra("id"));
		// The detail screen gets the activity id as well, which is why it shows the list's price
		// of 118.00 and not some other price.
		assertEquals("3", next.getStringExtra("ACTIVITY_ID"));
		GoodsDetailActivity detail = launch(GoodsDetailActivity.class, next);
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_header_title).length() > 0);
		assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_header_price).endsWith("118.00"));
		assertFalse(detail.findViewById(R.id.btn_cart).isShown()); // activity goods are bought at once
		pullOffline(list2.listView); // a failed third page is asked for again
		waitFor(() -> list2.loadTask == null);
		assertEquals(2, list2.pageIndex);
	}

	@Test
	public void flashSaleCountsDownToTheStartAndTheEnd() throws Exception {
		HomePageFragment home = home();
		SaleFlashActivity flash = open(SaleFlashActivity.class, row(home.refreshList.getRefreshableView(), 1), R.id.img_time_buy);
		ListView list = (ListView) flash.findViewById(R.id.lv_sale);
		waitForRows(list, 3);
		// Positions 0, 1 and 2 hold the running, coming and ended sales.
		View running = row(list, 0), coming = row(list, 1), over = row(list, 2);
		assertEquals("荔枝干", text(running, R.id.tv_des));
		assertEquals(View.VISIBLE, running.findViewById(R.id.tv_time).getVisibility());
		assertTrue(running.findViewById(R.id.tv_sale).isClickable());
		assertEquals(string(R.string.sale_flash_start_distance), text(coming, R.id.tv_time_tip));
		assertFalse(coming.findViewById(R.id.tv_sale).isClickable());
		assertEquals(string(R.string.sale_flash_stop), text(over, R.id.tv_time_tip));
		assertEquals(View.GONE, over.findViewById(R.id.tv_time).getVisibility());
		// Passing the coming sale's view as convertView for position 0 checks that getView clears
		// its tip text and puts back the red button background, so a reused row keeps nothing of
		// the one before.
		View recycled = rows(list).getView(0, coming, list); // the coming sale's row scrolled on to the running one
		assertEquals("", text(recycled, R.id.tv_time_tip));
		assertEquals(R.drawable.public_rectangle_shape_red, shadowOf(recycled.findViewById(R.id.tv_sale).getBackground()).getCreatedFromResId());
		click(running, R.id.tv_sale);
		Intent next = nextStarted();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("id"));
		// Only a running sale's button is clickable; it sends the goods id with the activity's
		// type and id.
		assertEquals("4", next.getStringExtra("ACTIVITY_TYPE"));
		assertEquals("1", next.getStringExtra("ACTIVITY_ID"));
	}
}
