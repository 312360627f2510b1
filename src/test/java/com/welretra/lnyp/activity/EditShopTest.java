/*
 * Opens my shop's edit page from the shop fragment, changes each field, and checks that the saved
 * values come back on the next open. It then checks that the shop page and its shares use the new
 * name. A second test checks the refusals. The edit helper asserts which activity the intent
 * targets and returns it only after shopInfoTask is null and a short idle, so every check reads
 * loaded fields. The notice helper reads and closes the latest tip dialog, and addLabel types a
 * label and taps the paste button.
 */
package com.welretra.lnyp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.BgPickerAdapter;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Editing my shop: name, notice, region, background and labels, saved and read back. */
public class EditShopTest extends ShopTestBase {

	private EditshopActivity edit(Intent intent) throws Exception {
		assertEquals(EditshopActivity.class.getName(), intent.getComponent().getClassName());
		final EditshopActivity edit = launch(EditshopActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return edit.shopInfoTask == null;
			}
		});
		// The grids are read through getChildAt, which returns only laid-out children, so they are
		// given time to lay out.
		idle(100);
		return edit;
	}

	private GridView grid(EditshopActivity edit, int id) {
		return (GridView) edit.findViewById(id);
	}

	/** The text of the notice dialog shown last; closes it. */
	private String notice() {
		Dialog dialog = dialog();
		assertTrue(dialog.isShowing());
		String text = text(dialog.getWindow().getDecorView(), R.id.tv_tip_dialog_content);
		click(dialog.getWindow().getDecorView(), R.id.btn_tip_dialog_positive);
		return text;
	}

	private void addLabel(EditshopActivity edit, String label) {
		type(edit, R.id.et_personalitylabel, label);
		click(edit, R.id.btn_pastelabel);
	}

	@Test
	public void shopInfoIsEditedSavedAndReadBackAndSharesTakeTheNewName() throws Exception {
		MainActivity main = myShop();
		View shop = main.myShopFragment.getView();
		click(shop, R.id.fl_editshop);
		EditshopActivity edit = edit(nextStarted());
		assertEquals("岭南小铺", text(edit, R.id.et_shopname));
		assertEquals("欢迎光临岭南小铺", text(edit, R.id.et_shopnotice));
		assertEquals("广东省-广州市-天河区", text(edit, R.id.et_shopaddress));
		assertEquals(3, grid(edit, R.id.gv_shopbg).getAdapter().getCount());
		// Only the first of the three backgrounds is ticked on load, shown by its iv_checked view.
		assertEquals(View.VISIBLE, grid(edit, R.id.gv_shopbg).getChildAt(0).findViewById(R.id.iv_checked).getVisibility());
		assertEquals(4, grid(edit, R.id.gv_serverlabel).getAdapter().getCount());
		assertEquals(1, grid(edit, R.id.gv_mylabel).getAdapter().getCount());
		click(grid(edit, R.id.gv_serverlabel).getChildAt(0), R.id.tv_labelname); // a system label joins mine
		addLabel(edit, "手工制作");
		// One loaded label, plus the system label tapped above, plus the typed one, gives 1 + 1 +
		// 1 = 3.
		assertEquals(3, grid(edit, R.id.gv_mylabel).getAdapter().getCount());
		click(grid(edit, R.id.gv_shopbg).getChildAt(1), R.id.iv_bg);
		click(edit, R.id.et_shopaddress);
		// Confirms the region picker without scrolling it. The value that follows is not fixed, so
		// only three parts and a change are asserted.
		click(dialog().getWindow().getDecorView(), R.id.btn_picker_ok);
		String region = text(edit, R.id.et_shopaddress);
		assertTrue(region, region.split("-").length == 3 && !region.equals("广东省-广州市-天河区"));
		type(edit, R.id.et_shopname, "岭南好铺");
		type(edit, R.id.et_shopnotice, "新品上架");
		click(edit, R.id.btn_save_editshop);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return string(R.string.shop_modify_success).equals(toast());
			}
		});
		assertTrue(edit.isFinishing());

		// The second open loads again from the server, so the values below show what the save
		// stored.
		click(shop, R.id.fl_editshop); // read back from the server
		edit = edit(nextStarted());
		assertEquals("岭南好铺", text(edit, R.id.et_shopname));
		assertEquals("新品上架", text(edit, R.id.et_shopnotice));
		assertEquals(region, text(edit, R.id.et_shopaddress));
		assertEquals(3, grid(edit, R.id.gv_mylabel).getAdapter().getCount());
		// The background tapped above, child 1, is read back as selected id 2.
		assertEquals(2, ((BgPickerAdapter) grid(edit, R.id.gv_shopbg).getAdapter()).getSelectedId()); // kept on the next save

		// Switching tabs away and back brings the shop fragment round again, so its header is
		// shown afresh.
		click(main, R.id.ll_my_info); // back on my shop: its header and shares say the new name
		click(main, R.id.ll_my_shop);
		// Waits for the mystore_name format filled with the new name.
		waitForText(shop, R.id.tv_shopname, String.format(string(R.string.mystore_name), "岭南好铺"));
		click(shop, R.id.ll_goods_left_changeprice);
		String sms = shareBySms(nextStarted());
		// The SMS share text starts with the new name followed by the share title string.
		assertTrue(sms, sms.startsWith("岭南好铺" + string(R.string.myshop_goods_share_title)));
	}

	@Test
	public void emptyNameOrNoticeAndTooManyOrRepeatedLabelsAreRefused() throws Exception {
		click(myShop().myShopFragment.getView(), R.id.fl_editshop);
		EditshopActivity edit = edit(nextStarted());
		// A single space is refused like an empty name.
		type(edit, R.id.et_shopname, " ");
		click(edit, R.id.btn_save_editshop);
		assertEquals(string(R.string.shop_name_not_null), toast());
		type(edit, R.id.et_shopname, "岭南小铺");
		type(edit, R.id.et_shopnotice, "");
		click(edit, R.id.btn_save_editshop);
		assertEquals(string(R.string.shop_notice_not_null), toast());
		// No save task was created, so both refusals happen before any request is sent.
		assertEquals(null, edit.saveShopTask);
		addLabel(edit, "老字号");
		// The label is already one of mine, so adding it again is refused.
		assertEquals(string(R.string.mylabelduplicate), notice());
		addLabel(edit, "手工制作");
		addLabel(edit, "包邮到家");
		// One loaded label plus two added makes three. The fourth is refused and the count stays
		// at 3.
		addLabel(edit, "第四个");
		assertEquals(string(R.string.mylabeloverflow), notice());
		assertEquals(3, grid(edit, R.id.gv_mylabel).getAdapter().getCount());
		// A system label is refused at the cap too, with the same message.
		click(grid(edit, R.id.gv_serverlabel).getChildAt(0), R.id.tv_labelname);
		assertEquals(string(R.string.mylabeloverflow), notice());
	}
}
