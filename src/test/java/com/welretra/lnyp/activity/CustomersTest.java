/*
 * Follows the my-info menu to the customer list and then to one customer's detail, checking the
 * buyers listed and the order count and sum shown. Each page is launched from the intent the
 * previous one started, and is read only after its loading task field has gone back to null.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.welretra.lnyp.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** My customers: the buyers of my shop's orders, and one customer's detail. */
public class CustomersTest extends ShopTestBase {

	@Test
	public void customersAreMyShopsBuyersAndTheirDetailSumsTheirPaidOrders() throws Exception {
		MainActivity main = launch(MainActivity.class, logIn("13800138000", "123456"));
		click(main, R.id.ll_my_info);
		idle(100);
		GridView menu = (GridView) main.myInfoFragment.getView().findViewById(R.id.menu_grid);
		// Taps the fifth menu item, passing child 4 as the view and 4 as both position and id.
		menu.performItemClick(menu.getChildAt(4), 4, 4); // 客户管理
		Intent intent = nextStarted();
		assertEquals(CustomerActivity.class.getName(), intent.getComponent().getClassName());
		final CustomerActivity customers = launch(CustomerActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return customers.customerTask == null;
			}
		});
		// The checks below read rows through getChildAt, which returns only laid-out children, so
		// the list is given time to lay out first.
		idle(100);
		ListView list = (ListView) customers.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("李四", text(list.getChildAt(0), R.id.tv_consignee));
		assertEquals("王五", text(list.getChildAt(1), R.id.tv_consignee));
		assertEquals("13900139002", text(list.getChildAt(1), R.id.tv_phoneNumber));
		assertEquals("广东省深圳市南山区科技园3号", text(list.getChildAt(1), R.id.tv_deliveryAddress));
		// Taps the second customer's row itself, not a view inside it.
		list.getChildAt(1).performClick();
		intent = nextStarted();
		assertEquals(CustomerInfoActivity.class.getName(), intent.getComponent().getClassName());
		final CustomerInfoActivity info = launch(CustomerInfoActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return info.infoTask == null;
			}
		});
		assertEquals("王五", text(info, R.id.tv_name));
		assertEquals("2笔", text(info, R.id.countamount)); // shipped and finished; none unpaid or refunded
		// The sum of the two orders counted above.
		assertEquals("309.5元", text(info, R.id.countmoney));
	}
}
