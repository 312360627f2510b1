/*
 * Fills the bank card form reached from the "my info" menu grid, then saves and confirms it.
 * openForm() logs in and finds the grid only on its first call, then clicks the bank item and
 * waits until the title says whether a card is being added or changed. save() always expects the
 * confirm tip dialog before any check runs, confirms it, waits for the submit task to clear and
 * returns the toast. The second test meets each check in turn by filling one more field per save,
 * and the last checks are answered by the server.
 */
package com.welretra.lnyp.activity;

import android.widget.EditText;
import android.widget.GridView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.PrefsHelper;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Binding or changing the bank card from the "my info" menu, the bank and region picked through the form's pickers. */
public class BankCardTest extends ShopOwnerTestBase {

	static final int BANK = 2; // the menu's "绑定银行卡"

	/**
	 * Kept across openForm calls in one test, so a second opening reuses the same main screen.
	 */
	private GridView menu;

	private AddBankNumActivity openForm(final int title) throws Exception {
		if (menu == null) {
			MainActivity main = ownerMain();
			click(main, R.id.ll_my_info);
			menu = (GridView) main.myInfoFragment.getView().findViewById(R.id.menu_grid);
		}
		menu.performItemClick(row(menu, BANK), BANK, 0);
		final AddBankNumActivity form = launch(AddBankNumActivity.class, nextStarted());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The title is set from whether a card is already bound, so waiting for it makes
				// sure the form's mode is known.
				return string(title).equals(text(form, R.id.tv_top_title));
			}
		});
		return form;
	}

	private void pickBankAndRegion(AddBankNumActivity form) {
		click(form, R.id.account_bank_view);
		// The pause lets the bank popup come up before its OK button is clicked.
		idle(10);
		click(form.popupWindow.getContentView(), R.id.public_btn_ok); // the wheel's first bank
		click(form, R.id.tv_address);
		click(dialog().getWindow().getDecorView(), R.id.btn_picker_ok); // the wheels' first region
	}

	/** Save, confirm, and the toast that answers. */
	private String save(AddBankNumActivity form) throws Exception {
		click(form, R.id.tv_save_info);
		// The confirm tip appears even for an empty form, so every check result arrives only after
		// confirming.
		assertEquals(string(R.string.AddBankNum_conform_modify_card_info), text(dialog().getWindow().getDecorView(), R.id.tv_tip_dialog_content));
		click(dialog().getWindow().getDecorView(), R.id.btn_tip_dialog_positive);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.submitTask == null;
			}
		});
		return toast();
	}

	private void fill(AddBankNumActivity form, String card, String retype) {
		type(form, R.id.et_bank_num, card);
		type(form, R.id.et_bank_num_retype, retype);
	}

	@Test
	public void bindsTheCardAndShowsItWhenOpenedAgain() throws Exception {
		AddBankNumActivity form = openForm(R.string.AddBankNum_add_bank); // nothing bound yet
		type(form, R.id.et_person_name, "张");
		((EditText) form.findViewById(R.id.et_person_name)).append("三"); // a second character while the branch is empty
		type(form, R.id.et_idcard, "44010119900101123X");
		type(form, R.id.et_bank_branch, "天河支行");
		fill(form, "6222020200112233445", "6222020200112233445");
		pickBankAndRegion(form);
		assertEquals("中国工商银行", text(form, R.id.account_bank_view));
		assertEquals("北京市 北京市 东城区", text(form, R.id.tv_address));
		assertEquals(string(R.string.AddBankNum_save_success), save(form));
		assertTrue(form.isFinishing());
		// A successful save stores isBankBinded as the string "true".
		assertEquals("true", PrefsHelper.getInstance(app).getString2("isBankBinded"));

		final AddBankNumActivity bound = openForm(R.string.AddBankNum_chg_bank);
		waitFor(() -> text(bound, R.id.et_person_name).length() > 0); // the bound card arrives after the title
		form = bound;
		assertEquals("张三", text(form, R.id.et_person_name));
		assertEquals("44010119900101123X", text(form, R.id.et_idcard));
		assertEquals("中国工商银行", text(form, R.id.account_bank_view));
		assertEquals("天河支行", text(form, R.id.et_bank_branch));
		assertEquals("6222020200112233445", text(form, R.id.et_bank_num));
		assertEquals("北京市 北京市 东城区", text(form, R.id.tv_address));
	}

	@Test
	public void checksComeInTheFormsOrderAndARefusedSaveCanBeRetried() throws Exception {
		AddBankNumActivity form = openForm(R.string.AddBankNum_add_bank);
		// An empty form is first refused for the card owner.
		assertEquals(string(R.string.AddBankNum_input_bank_owner), save(form));
		type(form, R.id.et_person_name, "张三");
		assertEquals(string(R.string.AddBankNum_input_idcard), save(form));
		type(form, R.id.et_idcard, "440101199001011234");
		assertEquals(string(R.string.AddBankNum_china_bank), save(form));
		type(form, R.id.et_bank_branch, "天河支行");
		click(form, R.id.account_bank_view);
		idle(10);
		click(form.popupWindow.getContentView(), R.id.public_btn_ok);
		assertEquals(string(R.string.layout_activityaddbank_branch), save(form)); // no region yet
		click(form, R.id.tv_address);
		click(dialog().getWindow().getDecorView(), R.id.btn_picker_ok);
		assertEquals(string(R.string.AddBankNum_input_card_id), save(form));
		fill(form, "6222020200112233445", "6222020200112233446");
		// The two numbers differ only in their last digit, and that is enough for the mismatch
		// message.
		assertEquals(string(R.string.AddBankNum_input_card_id_dif), save(form));
		fill(form, "6222020", "6222020");
		// A matching seven-digit number gets the card-number check message.
		assertEquals(string(R.string.AddBankNum_conform_card_id), save(form));
		fill(form, "6222-0202-0011", "6222-0202-0011");
		assertEquals("银行卡号格式不正确", save(form)); // refused by the server
		fill(form, "622202020011", "622202020011");
		// These are the same digits as the refused attempt without the hyphens, and the server
		// accepts them, so a refused save can be retried.
		assertEquals(string(R.string.AddBankNum_save_success), save(form));
	}
}
