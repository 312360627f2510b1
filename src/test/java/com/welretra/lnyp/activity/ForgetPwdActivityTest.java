/*
 * Walks the forgot-password path from the login screen: requesting an SMS code, checking it,
 * setting a new password on the reset screen and logging in with it. The helpers run in order:
 * open passes the typed login name to the forgot screen, getCode requests a code and reads what
 * the test server issued for PHONE, next submits a code, and reset fills both password fields and
 * submits. The tests also cover empty and short numbers, short and wrong codes, weak and
 * mismatched passwords, and a code used a second time.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.widget.TextView;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password: get and verify a code, then reset the password. */
public class ForgetPwdActivityTest extends AppTestBase {
	/**
	 * The number every code is requested and read for in these tests.
	 */
	static final String PHONE = "13800138000";

	/** The forgot-password screen as the login screen's link opens it, for the typed user name. */
	private ForgetPwdActivity open(String username) throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edit_login_username, username);
		click(login, R.id.tv_forget);
		return launch(ForgetPwdActivity.class, nextStarted());
	}

	private String getCode(final ForgetPwdActivity forget) throws Exception {
		click(forget, R.id.tv_sms_time_warning);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A send link that is no longer clickable is taken as the code having gone out, so
				// the server's code is read only after that.
				return !forget.findViewById(R.id.tv_sms_time_warning).isClickable();
			}
		});
		// Reads the code for PHONE whatever number the screen holds, so callers must have typed
		// PHONE first.
		return server.smsCode(PHONE);
	}

	private void next(ForgetPwdActivity forget, String code) {
		type(forget, R.id.et_get_verifycode, code);
		click(forget, R.id.btn_reg_next);
	}

	/** The reset screen the verified code leads to. */
	private Intent verified() throws Exception {
		ForgetPwdActivity forget = open(PHONE);
		next(forget, getCode(forget));
		return nextStarted();
	}

	private ResetPwdActivity reset(Intent intent, String pwd, String retype) {
		ResetPwdActivity reset = launch(ResetPwdActivity.class, intent);
		type(reset, R.id.et_pwd_new, pwd);
		type(reset, R.id.et_pwd_new_retype, retype);
		click(reset, R.id.bt_resetPwd);
		return reset;
	}

	private void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	@Test
	public void getsAndVerifiesACode() throws Exception {
		ForgetPwdActivity forget = open(PHONE);
		assertEquals(PHONE, ((TextView) forget.findViewById(R.id.et_phoneNumber)).getText().toString());
		String code = getCode(forget);
		waitFor(new Callable<Boolean>() { // the countdown's first tick
			public Boolean call() {
				return ((TextView) forget.findViewById(R.id.tv_sms_time_warning)).getText().toString()
						.matches("\\d+" + string(R.string.layout_viewregsms_second));
			}
		});
		next(forget, code);
		Intent next = nextStarted();
		assertEquals(ResetPwdActivity.class.getName(), next.getComponent().getClassName());
		// The reset screen receives the verified code as rankCode together with the phone.
		assertEquals(code, next.getStringExtra("rankCode"));
		assertEquals(PHONE, next.getStringExtra("phone"));
	}

	@Test
	public void resetsThePasswordAndTheNewOneLogsIn() throws Exception {
		reset(verified(), "newpw88", "newpw88");
		Intent back = nextStarted();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		LoginActivity login = launch(LoginActivity.class, back);
		// The login screen comes back with the phone already filled in as the user name.
		assertEquals(PHONE, ((TextView) login.findViewById(R.id.edit_login_username)).getText().toString());
		type(login, R.id.edit_login_pwd, "newpw88");
		click(login, R.id.btn_login);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void checksTheNumberAndTheCode() throws Exception {
		// An empty login name leaves the phone field empty, so the first request is refused.
		ForgetPwdActivity forget = open("");
		click(forget, R.id.tv_sms_time_warning);
		assertEquals(string(R.string.RegActivity_input_phone), toast());
		// Ten digits are refused as a wrong number; PHONE has eleven.
		type(forget, R.id.et_phoneNumber, "1380013800");
		click(forget, R.id.tv_sms_time_warning);
		assertEquals(string(R.string.RegActivity_input_right_phone), toast());
		type(forget, R.id.et_phoneNumber, PHONE);
		String code = getCode(forget);
		// A code one character short is refused on the page itself. It is asserted straight after
		// the click, unlike the wrong code below, which waits for the server's message.
		next(forget, code.substring(1));
		assertEquals(string(R.string.RegActivity_validate_code_error), toast());
		// Picks a five-digit code sure to differ from the real one.
		next(forget, code.equals("00000") ? "11111" : "00000");
		waitForToast("验证码错误");
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void refusesABadNewPasswordAndAUsedCode() throws Exception {
		Intent intent = verified();
		// "abc12" is refused by the password pattern.
		ResetPwdActivity reset = reset(intent, "abc12", "abc12");
		assertEquals(string(R.string.RegActivity_password_pattern), toast());
		type(reset, R.id.et_pwd_new_retype, "abc124");
		// The retype box is filled before the new password, and the two differ by their last
		// digit.
		type(reset, R.id.et_pwd_new, "abc123");
		click(reset, R.id.bt_resetPwd);
		assertEquals(string(R.string.RegActivity_password_diffrent), toast());
		type(reset, R.id.et_pwd_new_retype, "abc123");
		click(reset, R.id.bt_resetPwd);
		// The valid reset uses up the code, and reading the started intent empties the queue.
		nextStarted();
		// Resubmits with the same intent, whose rankCode has already been used.
		reset = reset(intent, "xyz789", "xyz789");
		waitForToast("验证码已失效，请重新获取");
		assertFalse(reset.isFinishing());
		// After the refusal the page stays open and the button can be pressed again.
		assertTrue(reset.findViewById(R.id.bt_resetPwd).isEnabled());
	}
}
