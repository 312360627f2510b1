/*
 * Logs in through the login screen, opens the password change from the side menu and fills its
 * three fields. A valid change starts a new main screen and stores the new password. Four
 * malformed inputs, and then a well-formed but wrong old password, each give their own toast and
 * leave the user on the same screen.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.PrefsHelper;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the password from the side menu of the logged-in main screen. */
public class ModifyPwdActivityTest extends AppTestBase {

	/** Logs in as the shop owner and opens "change password" from the main screen's side menu. */
	private MainActivity main;

	/**
	 * Takes the login password as a parameter and keeps the launched main screen in the main
	 * field, so tests can later check whether it was finished; it also asserts that the menu item
	 * starts ModifyPwdActivity.
	 */
	private ModifyPwdActivity open(String password) throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edit_login_username, "13800138000");
		type(login, R.id.edit_login_pwd, password);
		click(login, R.id.btn_login);
		main = launch(MainActivity.class, nextStarted());
		click(main, R.id.ll_menu);
		click(main, R.id.menu_sliding_changepassword);
		Intent next = nextStarted();
		assertEquals(ModifyPwdActivity.class.getName(), next.getComponent().getClassName());
		return launch(ModifyPwdActivity.class, next);
	}

	/**
	 * Types the old password, the new one and its repeat, then presses the submit button.
	 */
	private void change(ModifyPwdActivity modify, String old, String pwd, String repeat) {
		type(modify, R.id.et_pwd_old, old);
		type(modify, R.id.et_set_pwd, pwd);
		type(modify, R.id.et_set_repeatpassword, repeat);
		click(modify, R.id.btn_reg_pw_next);
	}

	@Test
	public void changesThePasswordAndLogsInWithTheNewOne() throws Exception {
		ModifyPwdActivity modify = open("123456");
		change(modify, "123456", "654321", "654321");
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The new password is read from preferences under the key exactly as given, leading space
		// included, and the earlier main screen is finishing.
		assertEquals("654321", PrefsHelper.getInstance(app).getString2(" password"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void checksThePasswordsAndRefusesAWrongOldOne() throws Exception {
		ModifyPwdActivity modify = open("123456");
		// Cases match refusals by index: a five-character old password, repeats that differ, a
		// five-character new password, and a new password equal to the old one.
		String[][] cases = {{"12345", "654321", "654321"}, {"123456", "654321", "654322"},
				{"123456", "65432", "65432"}, {"123456", "123456", "123456"}};
		int[] refusals = {R.string.RegActivity_old_password_length_error, R.string.RegActivity_two_new_password_dif,
				R.string.RegActivity_new_password_error, R.string.RegActivity_old_new_password_same};
		for (int i = 0; i < cases.length; i++) {
			change(modify, cases[i][0], cases[i][1], cases[i][2]);
			assertEquals(string(refusals[i]), toast());
		}
		// A well-formed but wrong old password gets past those checks and is refused by the
		// server, so the toast is waited for.
		change(modify, "1234567", "654321", "654321");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "原密码错误".equals(toast());
			}
		});
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}
}
