/*
 * Works the address book as the shop owner, from the menu grid through the list, the add and edit
 * form, and the delete buttons. book() opens the list and waits for the one seeded address.
 * waitForBook() polls until no load is running and the list holds the expected number of entries.
 * save() types only the fields it is given, taps save, waits for the save task to clear and
 * returns the last toast. When a form finishes, the test passes its result to the book with
 * receiveResult, and that starts the reload the later waits rely on.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses: the book from the "my info" menu (list, add, edit, delete down to none, default) and the form's checks. */
public class AddressTest extends ShopOwnerTestBase {

	/**
	 * The same index picks both the grid child to click and the item position reported to the
	 * listener.
	 */
	static final int ADDRESSES = 5; // the menu's "收货地址管理"

	/**
	 * The list has header views, so position 0 here is the first address, not the first child row.
	 */
	private static View item(ListView list, int position) {
		return row(list, list.getHeaderViewsCount() + position);
	}

	private ManageAddressActivity book() throws Exception {
		MainActivity main = ownerMain();
		click(main, R.id.ll_my_info);
		GridView menu = (GridView) main.myInfoFragment.getView().findViewById(R.id.menu_grid);
		menu.performItemClick(row(menu, ADDRESSES), ADDRESSES, 0);
		// Exactly one address is expected: the seeded default one.
		return waitForBook(launch(ManageAddressActivity.class, nextStarted()), 1);
	}

	private ManageAddressActivity waitForBook(final ManageAddressActivity book, final int size) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions must hold. After an add or delete the count changes, so a load
				// that finished before the change cannot end the wait.
				return book.loadTask == null && book.addressArray.length() == size;
			}
		});
		return book;
	}

	private void pickRegion(Activity form) {
		click(form, R.id.tv_address);
		click(dialog().getWindow().getDecorView(), R.id.btn_picker_ok); // the wheels' first region
	}

	/** Fills the form (null leaves a field as it is) and saves; the toast that answers. */
	private String save(final AddAddressActivity form, String name, String phone, String street, String zip) throws Exception {
		// The two arrays run in parallel: texts[i] is typed into ids[i]. The order is name, phone,
		// street, zip.
		String[] texts = {name, phone, street, zip};
		int[] ids = {R.id.et_consignee_name, R.id.et_consignee_phone, R.id.et_consignee_address, R.id.et_consignee_zip};
		for (int i = 0; i < ids.length; i++) {
			// A null skips the field and keeps what an earlier save typed. An empty string is
			// typed and clears the field.
			if (texts[i] != null) {
				type(form, ids[i], texts[i]);
			}
		}
		click(form, R.id.btn_save);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.saveTask == null;
			}
		});
		return toast();
	}

	@Test
	public void addsEditsAndDeletesAddressesAndSetsTheDefault() throws Exception {
		ManageAddressActivity book = book();
		ListView list = ((PullToRefreshListView) book.findViewById(R.id.pull_address)).getRefreshableView();
		// The seeded address shows the default badge before anything is added.
		assertEquals("张三", text(item(list, 0), R.id.tv_name));
		assertEquals("广东省广州市天河区天河路1号", text(item(list, 0), R.id.tv_address));
		assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.tv_default_address).getVisibility());

		click(book, R.id.add_address);
		Intent add = nextStarted();
		AddAddressActivity form = launch(AddAddressActivity.class, add);
		pickRegion(form);
		((CheckBox) form.findViewById(R.id.cb_set_defult)).setChecked(true);
		assertEquals(string(R.string.book_add_succuss), save(form, "李四", "13900000000", "长安街1号", "100000"));
		assertTrue(form.isFinishing());
		// Hands the finished form's result to the book as the system would. The book then reloads
		// and reaches two entries.
		shadowOf(book).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		waitForBook(book, 2);
		// The list shows the picked region and the street joined with no spaces.
		assertEquals("北京市北京市东城区长安街1号", text(item(list, 1), R.id.tv_address));
		assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.tv_default_address).getVisibility());
		// Saving the new address as default moves the badge away from the first one.
		assertEquals(View.GONE, item(list, 0).findViewById(R.id.tv_default_address).getVisibility());

		click(item(list, 0), R.id.dizhiroot); // edit the first one
		Intent edit = nextStarted();
		form = launch(AddAddressActivity.class, edit);
		assertEquals("张三", text(form, R.id.et_consignee_name));
		// The form shows the region with spaces between its parts, unlike the list row.
		assertEquals("广东省 广州市 天河区", text(form, R.id.tv_address));
		assertEquals(string(R.string.book_edit_success), save(form, null, null, "天河路2号", null));
		shadowOf(book).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		// An edit keeps the count at 2, so the wait is on the changed street field instead.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return book.addressArray.getJSONObject(0).getString("deliveryAddress").equals("天河路2号");
			}
		});
		assertEquals("广东省广州市天河区天河路2号", text(item(list, 0), R.id.tv_address));

		click(item(list, 0), R.id.tv_choise_delete);
		// Delete has no confirm step here. The success toast comes first, and the list then
		// reloads to one entry.
		waitForToast(string(R.string.book_delete_seccuss));
		waitForBook(book, 1);
		assertEquals("李四", text(item(list, 0), R.id.tv_name));
		click(item(list, 0), R.id.tv_choise_delete); // the last one: the book is empty and says so
		waitForBook(book, 0);
		// Only header and footer rows remain in the adapter once the book is empty.
		assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
	}

	@Test
	public void theFormChecksNamePhoneRegionStreetAndZipInTurn() throws Exception {
		ManageAddressActivity book = book();
		click(book, R.id.add_address);
		AddAddressActivity form = launch(AddAddressActivity.class, nextStarted());
		// A name of a single space is refused like an empty one, and the name is checked before
		// anything else.
		assertEquals(string(R.string.consignee_name_not_null), save(form, " ", "", "", ""));
		assertEquals(string(R.string.consignee_phone_not_null), save(form, "李四", "", null, null));
		assertEquals(string(R.string.choise_address_not_null), save(form, null, "13900000000", null, null));
		pickRegion(form);
		assertEquals(string(R.string.consignee_address_not_null), save(form, null, null, null, null));
		// 200 characters is exactly the street limit, so setting them raises no toast.
		char[] street = new char[200];
		Arrays.fill(street, '街');
		EditText streetEdit = (EditText) form.findViewById(R.id.et_consignee_address);
		streetEdit.setText(new String(street));
		// The cursor goes to the end so that the append tries to add a 201st character.
		streetEdit.setSelection(200);
		streetEdit.append("号"); // a 201st character is taken back
		assertEquals(string(R.string.AddWishActivity_character_count_overflow), toast());
		// The field is left holding just the 200 characters.
		assertEquals(new String(street), streetEdit.getText().toString());
		assertEquals(string(R.string.consignee_zip_not_null), save(form, null, null, null, null));
		// None of the refusals started an activity or closed the form.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(form.isFinishing());
	}
}
