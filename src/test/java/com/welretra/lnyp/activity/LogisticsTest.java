package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** "查看物流": my shipped orders, bought or sold, searched by keyword and paged. */
public class LogisticsTest extends OrdersTestBase {

	@Test
	public void boughtAndSoldShipmentsSearchedAndOpened() throws Exception {
		Intent intent = menu(myTab(), "查看物流");
		assertEquals(ActLogistics.class.getName(), intent.getComponent().getClassName());
		ActLogistics logistics = launch(ActLogistics.class, intent);
		PullToRefreshListView list = logistics.listView;
		waitForRows(list, 2); // bought, newest first
		View row = row(list, 0);
		assertEquals("荔枝干", text(row, R.id.title));
		assertEquals("物流状态:已发货", text(row, R.id.actual_price));
		assertEquals("单号:2026120100003", text(row, R.id.logistics_state_ordernumber));
		assertEquals("单号:2026120100004", text(row(list, 1), R.id.logistics_state_ordernumber));
		pull(list); // there is no second page
		assertToast("没有更多数据了");
		assertEquals(1, logistics.pageIndex);
		list.getRefreshableView().performItemClick(null, 1 + list.getRefreshableView().getHeaderViewsCount(), 0);
		Intent detail = nextStarted();
		assertEquals(GoodsDetailMoreActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("物流详情", detail.getStringExtra("title"));
		assertEquals("http://127.0.0.1:18080/files/express-2026120100004.html", detail.getStringExtra("url"));
		// search: a keyword is needed; it matches the goods' name
		click(logistics, R.id.iv_search_express);
		assertEquals(string(R.string.search_hit), toast());
		type(logistics, R.id.search_edit, "红茶");
		click(logistics, R.id.iv_search_express);
		waitForRows(list, 1);
		assertEquals("英德红茶", text(row(list, 0), R.id.title));
		// sold: the shop's shipments; a search that finds none shows the empty text
		logistics.findViewById(R.id.radio_sell).performClick();
		waitForRows(list, 2);
		assertEquals("单号:2026120100008", text(row(list, 0), R.id.logistics_state_ordernumber));
		assertNull(emptyText(list));
		type(logistics, R.id.search_edit, "砂糖橘");
		click(logistics, R.id.iv_search_express);
		waitForRows(list, 0);
		waitFor(() -> "暂时没有物流信息!".equals(emptyText(list)));
		server.stop(); // a failed page is asked for again
		pull(list);
		assertToast(string(R.string.common_network_timeout));
		assertEquals(1, logistics.pageIndex);
	}
}
