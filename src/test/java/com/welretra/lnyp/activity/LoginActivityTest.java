/*
 * Drives the login screen through its fields and buttons against the stub server and checks which
 * screen it starts and what it stores in preferences: a member login, a guest stroll, a blank
 * password and a wrong password.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.PrefsHelper;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

	@Test
	public void logsInWithTheShopAccountAndOpensTheMainScreen() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edit_login_username, "13800138000");
		type(login, R.id.edit_login_pwd, "123456");
		click(login, R.id.btn_login);
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// A member login is stored as the logged-in flag plus entry type 1; the guest test below
		// expects entry type 0.
		assertTrue(PrefsHelper.getInstance(app).getBoolean("islogined"));
		assertEquals(1, PrefsHelper.getInstance(app).getInt("enter_type"));
	}

	@Test
	public void refusesBlankFieldsAndAWrongPassword() throws Exception {
		final LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edit_login_username, "13800138000");
		// A password of only spaces counts as blank, so the input prompt appears at once.
		type(login, R.id.edit_login_pwd, "   ");
		click(login, R.id.btn_login);
		assertEquals(string(R.string.LoginActivity_login_input), toast());
		type(login, R.id.edit_login_pwd, "654321");
		click(login, R.id.btn_login);
		// The wrong password needs a server round trip, so the test waits until the toast is no
		// longer the blank-field prompt.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !string(R.string.LoginActivity_login_input).equals(toast());
			}
		});
		assertTrue(toast().contains("密码"));
		// Neither refusal starts another screen.
		assertEquals(null, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void browsesAsAGuest() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		clickText(login, string(R.string.login_stroll));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(0, PrefsHelper.getInstance(app).getInt("enter_type"));
	}
}
