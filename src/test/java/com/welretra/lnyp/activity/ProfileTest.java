/*
 * Robolectric tests of the shop owner's profile form. Each test opens the form with openProfile,
 * changes fields with type and click, and saves through save. Reopening with tapLogo reads the
 * stored values back, so tapLogo runs only after save has waited for the form to finish.
 */
package com.welretra.lnyp.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ToggleButton;

import com.welretra.lnyp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shop owner's profile, opened from the shop logo in "my shop". */
public class ProfileTest extends ProfileScreens {

	/**
	 * Taps confirm and polls until the activity is finishing. Only then is the toast read, so it
	 * is the toast of a completed save.
	 */
	void save(final FillShopperInfoActivity form) throws Exception {
		click(form, R.id.btn_confim);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
		assertEquals(string(R.string.modify_profile_succ), toast());
	}

	@Test
	public void editsTheProfileAndReadsItBack() throws Exception {
		FillShopperInfoActivity form = openProfile();
		assertEquals(string(R.string.fill_shopper_info), text(form, R.id.tv_top_title));
		assertEquals("小岭", text(form, R.id.et_nickname));
		assertEquals("男", text(form, R.id.et_gender));
		// The public toggle starts checked, so the single click below turns it off, and the
		// reloaded form must show it unchecked.
		assertTrue(((ToggleButton) form.findViewById(R.id.tb_open)).isChecked());
		type(form, R.id.et_nickname, "岭南阿明");
		type(form, R.id.et_gender, "女");
		type(form, R.id.et_qq, "123456");
		type(form, R.id.et_area, "广州");
		form.findViewById(R.id.tb_open).performClick(); // not public any more
		save(form);

		form = tapLogo();
		assertEquals("岭南阿明", text(form, R.id.et_nickname));
		assertEquals("女", text(form, R.id.et_gender));
		assertEquals("123456", text(form, R.id.et_qq));
		assertEquals("广州", text(form, R.id.et_area));
		assertFalse(((ToggleButton) form.findViewById(R.id.tb_open)).isChecked());
	}

	@Test
	public void aGenderOtherThanManOrWomanIsToldAndNotKept() throws Exception {
		FillShopperInfoActivity form = openProfile();
		type(form, R.id.et_gender, "未知");
		save(form);
		// showedToast looks through every toast shown so far, not only the latest. It still finds
		// this refusal even though save has already asserted that the success toast came last.
		assertTrue(ShadowToast.showedToast("性别请填写'男'或'女'"));
		form = tapLogo();
		assertEquals("", text(form, R.id.et_gender)); // kept as not told
	}

	@Test
	public void theBirthdayIsPickedFromADatePicker() throws Exception {
		FillShopperInfoActivity form = openProfile();
		assertEquals("1990/01/01", text(form, R.id.et_birth));
		click(form, R.id.et_birth);
		DatePickerDialog picker = (DatePickerDialog) dialog();
		assertEquals(1990, picker.getDatePicker().getYear());
		// DatePicker months count from zero, so 0 is January, matching the 1990/01/01 shown in the
		// field.
		assertEquals(0, picker.getDatePicker().getMonth());
		// Month 4 is May: after the positive button the field should read 1991/05/06, with the
		// month shown one-based and zero-padded.
		picker.updateDate(1991, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("1991/05/06", text(form, R.id.et_birth));
	}
}
