/*
 * Opens the my-info tab's grid menu as the shop owner and clicks each item by position, checking
 * the screen it starts. The first two items also pass the order counts as a JSON extra. When the
 * count request fails and the silent re-login fails too, the list still opens, without that extra.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.widget.GridView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The "my info" tab's menu: each item opens its screen; the bought and sold lists get the order counts first. */
public class MyInfoMenuTest extends ShopOwnerTestBase {

	private GridView menu() throws Exception {
		MainActivity main = ownerMain();
		click(main, R.id.ll_my_info);
		return (GridView) main.myInfoFragment.getView().findViewById(R.id.menu_grid);
	}

	private Intent open(GridView menu, int item) throws Exception {
		// Clicks through the grid's item listener with the item's own view, its position, and an
		// id of 0.
		menu.performItemClick(row(menu, item), item, 0);
		return nextStarted();
	}

	@Test
	public void eachItemOpensItsScreen() throws Exception {
		GridView menu = menu();
		Class<?>[] screens = {ActMyBuy.class, ActMySell.class, AddBankNumActivity.class, ActLogistics.class,
				CustomerActivity.class, ManageAddressActivity.class, SaleActivity.class};
		assertEquals(screens.length, menu.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			Intent next = open(menu, i);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (i < 2) { // orders 1-5 I bought, 6-10 sold in my shop: one in each state
				// The counts arrive as a JSON string extra; each of the four states holds one
				// order.
				JSONObject counts = new JSONObject(next.getStringExtra("order_count_info"));
				assertEquals(1, counts.getInt("nopaycount"));
				assertEquals(1, counts.getInt("shippedcount"));
				assertEquals(1, counts.getInt("sendedcount"));
				assertEquals(1, counts.getInt("returncount"));
			}
		}
	}

	@Test
	public void aFailedCountStillOpensTheList() throws Exception {
		GridView menu = menu();
		// Expiring the tokens forces the count request into a fresh login, which the changed saved
		// password then makes fail.
		server.expireTokens();
		PrefsHelper.getInstance(app).putString(" password", "000000"); // the silent re-login fails too
		Intent next = open(menu, 0);
		assertEquals(ActMyBuy.class.getName(), next.getComponent().getClassName());
		// The list opens anyway, only without the counts extra, and the expiry toast is shown.
		assertFalse(next.hasExtra("order_count_info"));
		assertEquals("登录已过期，请重新登录", toast());
	}
}
