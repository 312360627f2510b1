/*
 * Tests adding goods from the goods library to the owner's shop, covering search, price sorting,
 * category and brand filters, and several picks at once. Each sort, search or filter reloads the
 * list asynchronously. waitForGoods therefore polls until the list holds the expected number of
 * data rows and its first shown name matches, and the helper reads the library and goods fields
 * the test sets. After submitting, the test switches tabs to reload "my shop" and checks that the
 * two picked goods join the two already there.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Adding goods to my shop from the goods library: searched, filtered by category and by brand, sorted, several picked at once. */
public class ProductLibraryTest extends ShopTestBase {

	private AddNewGoodsActivity library;
	private ListView goods;

	private void waitForGoods(final String first, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Headers and footers are left out of the count. More than one child means rows
				// are laid out, and the name lookup finds the first tv_name in the tree, which is
				// the top row's.
				return goods.getAdapter().getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount() == count
						&& goods.getChildCount() > 1 && first.equals(text(goods, R.id.tv_name));
			}
		});
	}

	private void tapRow(ListView list, int position) {
		// Idles before the tap so the menu is laid out, and after it so the tap's work runs.
		idle(100);
		// The child index is used as the adapter position, which holds while the menu shows its
		// top and has no header.
		list.performItemClick(list.getChildAt(position), position, position);
		idle(100);
	}

	@Test
	public void goodsPickedFromTheLibraryJoinMyShop() throws Exception {
		MainActivity main = myShop();
		View shop = main.myShopFragment.getView();
		click(shop, R.id.iv_addgoods);
		Intent intent = nextStarted();
		assertEquals(AddNewGoodsActivity.class.getName(), intent.getComponent().getClassName());
		library = launch(AddNewGoodsActivity.class, intent);
		goods = ((PullToRefreshListView) library.findViewById(R.id.pull_add_list)).getRefreshableView();
		// Six goods at first, sorted newest first.
		waitForGoods("砂糖橘", 6); // the newest first
		click(library, R.id.btn_pay_bill); // none picked
		assertEquals(string(R.string.add_goods_null), toast());
		// Each tap on the price flips the sort, so the second tap brings back the cheapest-first
		// order.
		click(library, R.id.tv_price); // the dearest first
		waitForGoods("凤凰单丛茶", 6);
		click(library, R.id.tv_price); // the cheapest first
		waitForGoods("砂糖橘", 6);
		type(library, R.id.et_search, "茶");
		click(library, R.id.ll_search);
		waitForGoods("英德红茶", 2);
		click(library, R.id.title_layout_left); // the category menu: 茶叶, then its 红茶
		tapRow((ListView) library.findViewById(R.id.list_menu_parents), 2);
		tapRow((ListView) library.findViewById(R.id.list_menu_son), 2);
		waitForGoods("英德红茶", 1);
		type(library, R.id.et_search, "");
		click(library, R.id.title_layout_right); // brand 南方农庄, all its categories
		tapRow((ListView) library.findViewById(R.id.list_menu_parents), 2);
		tapRow((ListView) library.findViewById(R.id.list_menu_son), 0);
		waitForGoods("砂糖橘", 3);
		View[] rows = new View[2];
		// Collects the first two children that have a checkbox, skipping any without one; the loop
		// ends once two are found.
		for (int i = 0, n = 0; n < 2; i++) {
			if (goods.getChildAt(i).findViewById(R.id.cb_add_good) != null) {
				rows[n++] = goods.getChildAt(i);
			}
		}
		assertEquals("英德红茶", text(rows[1], R.id.tv_name));
		((CheckBox) rows[0].findViewById(R.id.cb_add_good)).performClick();
		((CheckBox) rows[1].findViewById(R.id.cb_add_good)).performClick();
		// The selection label is formatted with "2".
		assertEquals(String.format(string(R.string.mystore_selected_count), "2"), text(library, R.id.tv_desc));
		click(library, R.id.btn_pay_bill);
		// The submit is done once its task field is cleared.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return library.submitTask == null;
			}
		});
		library.finish();
		click(main, R.id.ll_my_info); // back on my shop: it reloads with the new goods
		click(main, R.id.ll_my_shop);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.myShopFragment.productAdapter.getGoodsArray().length() == 4;
			}
		});
		// The two new goods come after the two already in the shop, at indexes 2 and 3.
		assertEquals("英德红茶", main.myShopFragment.productAdapter.getGoodsArray().getJSONObject(2).getString("productName"));
		assertEquals("砂糖橘", main.myShopFragment.productAdapter.getGoodsArray().getJSONObject(3).getString("productName"));
	}
}
