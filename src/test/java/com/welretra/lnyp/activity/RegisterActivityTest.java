/*
 * Tests registration by SMS code against the stub server. openFilled opens the register screen
 * from the login link and fills in the phone and passwords. getCode asks for a code and waits for
 * the code panel, and finish types the code, ticks the agreement box and submits. server.smsCode
 * reads the code the server sent, and lowering countdownSeconds lets a test reach the voice-code
 * link without waiting out the full countdown.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.CheckBox;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.PrefsHelper;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends AppTestBase {
	/**
	 * A number the stub server treats as unregistered, unlike 13800138000, which
	 * checksTheFormBeforeSendingACode shows is refused a code.
	 */
	static final String PHONE = "13900139000";

	/** The register screen as the login screen's "register" link opens it, with the form filled in. */
	private RegisterActivity openFilled(String phone, String pwd, String confirm) throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tv_register);
		RegisterActivity register = launch(RegisterActivity.class, nextStarted());
		type(register, R.id.edit_phone, phone);
		type(register, R.id.et_set_pwd, pwd);
		type(register, R.id.et_confirm_pwd, confirm);
		return register;
	}

	/** Taps "get code", confirms the number and waits for the code to be sent. */
	private void getCode(final RegisterActivity register) throws Exception {
		click(register, R.id.tv_sms_time_warning);
		// A confirmation dialog comes first; the code is asked for only after its positive button.
		click(dialog().getWindow().getDecorView(), R.id.btn_confirm_positive);
		waitFor(visible(register, R.id.ll_reg_phone));
	}

	private Callable<Boolean> visible(final RegisterActivity register, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return register.findViewById(id).isShown();
			}
		};
	}

	/** The 60 s before a code may be asked for again pass. */
	private void countdownEnds(RegisterActivity register) throws Exception {
		// With one second left the countdown ends on its next tick, after which the voice-code
		// link is shown.
		register.countdownSeconds = 1;
		waitFor(visible(register, R.id.tv_getvoicecode));
	}

	private void finish(RegisterActivity register, String code) {
		type(register, R.id.et_get_verifycode, code);
		((CheckBox) register.findViewById(R.id.cb_reg_phone)).setChecked(true);
		click(register, R.id.tv_reg_finish);
	}

	@Test
	public void registersAShopWithAnSmsCodeAndLogsIn() throws Exception {
		RegisterActivity register = openFilled(PHONE, "abc123", "abc123");
		getCode(register);
		finish(register, server.smsCode(PHONE));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		PrefsHelper prefs = PrefsHelper.getInstance(app);
		assertEquals(PHONE, prefs.getString2(" username"));
		assertEquals("5", prefs.getString2("storeid"));
	}

	@Test
	public void asksForAVoiceCodeEachTimeTheCountdownEnds() throws Exception {
		RegisterActivity register = openFilled(PHONE, "abc123", "abc123");
		getCode(register);
		// Two rounds check that the voice-code link comes back after a second countdown, not just
		// the first.
		for (int i = 0; i < 2; i++) {
			countdownEnds(register);
			click(register, R.id.tv_getvoicecode);
			waitFor(visible(register, R.id.tv_tips_validcode_sended));
		}
		assertNotNull(server.smsCode(PHONE));
	}

	@Test
	public void checksTheFormBeforeSendingACode() throws Exception {
		RegisterActivity register = openFilled("", "abc123", "abc123");
		// Each row is phone, password and confirmation, matched by index with the refusals toast:
		// empty phone, malformed number, empty password, five-character password, mismatched
		// confirmation.
		String[][] cases = {{"", "abc123", "abc123"}, {"12900139000", "abc123", "abc123"}, {PHONE, "", ""},
				{PHONE, "abc12", "abc12"}, {PHONE, "abc123", "abc124"}};
		int[] refusals = {R.string.RegActivity_input_phone, R.string.RegActivity_input_right_phone,
				R.string.RegActivity_input_password, R.string.RegActivity_password_length_error,
				R.string.RegActivity_password_length_invalid};
		for (int i = 0; i < cases.length; i++) {
			type(register, R.id.edit_phone, cases[i][0]);
			type(register, R.id.et_set_pwd, cases[i][1]);
			type(register, R.id.et_confirm_pwd, cases[i][2]);
			click(register, R.id.tv_sms_time_warning);
			assertEquals(string(refusals[i]), toast());
		}
		// a registered number gets no code
		type(register, R.id.edit_phone, "13800138000");
		type(register, R.id.et_set_pwd, "abc123");
		type(register, R.id.et_confirm_pwd, "abc123");
		click(register, R.id.tv_sms_time_warning);
		click(dialog().getWindow().getDecorView(), R.id.btn_confirm_positive);
		// Waits rather than asserting at once, since this refusal comes only after the server
		// replies.
		waitFor(toastIs("该手机号已注册"));
	}

	@Test
	public void refusesAnUntickedAgreementAndAWrongCode() throws Exception {
		RegisterActivity register = openFilled(PHONE, "abc123", "abc123");
		getCode(register);
		String code = server.smsCode(PHONE);
		type(register, R.id.et_get_verifycode, code);
		click(register, R.id.tv_reg_finish);
		assertEquals(string(R.string.RegActivity_read_ruler), toast());
		// Picks a code that differs from the one sent, whatever it was, so the check is sure to
		// fail.
		finish(register, code.equals("00000") ? "11111" : "00000");
		waitFor(toastIs("验证码错误"));
		// After a wrong code no screen is started, and the finish button stays enabled for another
		// try.
		assertEquals(null, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
		assertTrue(register.findViewById(R.id.tv_reg_finish).isEnabled());
	}

	private Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		};
	}
}
