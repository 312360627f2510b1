/*
 * Checks two things about a request made with an expired token. First, the request gets a new
 * token through the stored login and is sent again. Second, when that renewal fails, the expired
 * answer reaches the screen as a toast.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.PrefsHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class SilentReloginTest extends AppTestBase {

	@Test
	public void expiredTokenIsRenewedWithTheStoredLoginAndTheCartCountRetried() throws Exception {
		Intent main = logIn("13800138000", "123456");
		String expired = AppConstants.extraUrl;
		server.expireTokens();
		MainActivity screen = launch(MainActivity.class, main);
		waitFor(() -> "3".equals(screen.cartBadge.getText().toString()));
		// Renewal puts a new token into extraUrl, and that same value is saved in the preferences
		// under token.
		assertNotEquals(expired, AppConstants.extraUrl);
		assertEquals(AppConstants.extraUrl, PrefsHelper.getInstance(app).getString2("token"));
	}

	@Test
	public void aFailedRenewalHandsBackTheExpiredAnswer() throws Exception {
		logIn("13800138000", "123456");
		server.expireTokens();
		PrefsHelper.getInstance(app).putString(" password", "000000"); // changed on another phone meanwhile
		ModifyPwdActivity modify = launch(ModifyPwdActivity.class);
		type(modify, R.id.et_pwd_old, "123456");
		type(modify, R.id.et_set_pwd, "654321");
		type(modify, R.id.et_set_repeatpassword, "654321");
		click(modify, R.id.btn_reg_pw_next);
		// The password change itself can't be sent with the expired token, and the renewal fails,
		// so the screen shows the expired-login toast.
		waitFor(() -> "登录已过期，请重新登录".equals(toast()));
	}
}
