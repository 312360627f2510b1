/*
 * Collects a phone number, password and SMS code to create an account, and runs background tasks
 * from button clicks. Tapping the SMS prompt runs validateRegisterInput, which shows a
 * confirmation dialog when every check passes. The finish button runs onRegister, which starts
 * StoreRegisterTask. All tasks report to the shared taskHandler, and the SMS, voice-code and
 * register fields each block a second start until cancelTasks clears them. A java.util.Timer
 * drives a 60-second countdown while countdownSeconds is non-zero, and login saves the credentials
 * in PrefsHelper before starting AccountVerifyTask.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LicenseDialog;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.AccountVerifyTask;
import com.welretra.lnyp.task.SendPhoneSmsCodeTask;
import com.welretra.lnyp.task.SendSmsCodeTask;
import com.welretra.lnyp.task.StoreRegisterTask;
import com.welretra.lnyp.ui.widget.ConfirmDialogBuilder;
import com.welretra.lnyp.util.PrefsHelper;

import java.util.Timer;
import java.util.regex.Pattern;

/**
 * 
 * 注册页面
 * 
 */
public class RegisterActivity extends BaseActivity {
	private TextView titleView;
	private LinearLayout backLayout;
	private LinearLayout phoneLayout;// 手机输入
	private EditText phoneEdit;// 手机输入框
	private CheckBox agreeCheckBox;// 注册协议
	private EditText verifyCodeEdit;// 验证码
	private Button finishButton;// 完成

	EditText passwordEdit;// 设置密码
	private EditText confirmPwdEdit;// 确认密码

	TextView smsTimeWarning;// 短信提示
	private TextView smsPhoneView;// 电话
	private TextView goodsInfoWeb;// 商品范围
	private TextView regInfoWeb;// 协议

	LinearLayout validCodeLayout;// 语音验证码
	TextView voiceCodeView;// 语音获取
	TextView noValidCodeTips;// 无验证码提示
	TextView validCodeSentTips;// 已发送验证码

	/**
	 * login reads whatever the last successful validation left in regPhone and password, so it
	 * sends those values and not the current field contents.
	 */
	String regPhone = null;// 注册电话
	String password = null;// 注册密码
	private String confirmPassword = null;// 确认密码
	private String phoneText = null; // 重填电话

	private Timer timer;
	/**
	 * Zero means no countdown is running: initImageLoader only starts one from zero, and
	 * stopCountdown sets it back to zero.
	 */
	int countdownSeconds = 0;

	private SendPhoneSmsCodeTask smsTask = null; // 获取短信验证的任务
	private StoreRegisterTask registerTask = null; // 提交注册的任务
	private AccountVerifyTask loginTask = null;// 提交登录的任务
	private SendSmsCodeTask voiceCodeTask;// 语音验证码获取

	/**
	 * Set from onRegister's argument just before the register task starts; the only shown call
	 * passes false.
	 */
	boolean agreed = false;// 注册才进行登录
	Handler smsHandler = new RegisterUiHandler(this);// 界面更新

	TextWatcher passwordWatcher = new PasswordWatcher(this);// 检查密码输入的watcher

	Handler taskHandler = new RegisterResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance().applySkin(this,
				R.layout.activity_register, SkinManager.SKIN_DEFAULT));
		context = this;
		initTitleBar();
		initViews();
	}

	@Override
	public void onBackPressed() {
		// Opens LoginActivity and finishes this screen before the default back handling, so back
		// leads to the login screen.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
		super.onBackPressed();
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(R.string.tv_reg);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		titleView.setVisibility(View.VISIBLE);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
	}

	private void initViews() {
		phoneLayout = (LinearLayout) findViewById(R.id.ll_reg_phone);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_reg_phone);
		verifyCodeEdit = (EditText) findViewById(R.id.et_get_verifycode);
		finishButton = (Button) findViewById(R.id.tv_reg_finish);
		smsTimeWarning = (TextView) findViewById(R.id.tv_sms_time_warning);
		smsPhoneView = (TextView) findViewById(R.id.tv_sms_phone);
		goodsInfoWeb = (TextView) findViewById(R.id.tv_goods_info_web);
		regInfoWeb = (TextView) findViewById(R.id.tv_reg_info_web);

		goodsInfoWeb.setOnClickListener(this);
		regInfoWeb.setOnClickListener(this);
		smsTimeWarning.setOnClickListener(this);
		verifyCodeEdit.setOnClickListener(this);
		finishButton.setOnClickListener(this);

		passwordEdit = (EditText) findViewById(R.id.et_set_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.et_confirm_pwd);
		// The password field gets PasswordWatcher, while the other three inputs each get their own
		// new RegisterWatcher.
		passwordEdit.addTextChangedListener(passwordWatcher);
		addInputWatcher(phoneEdit);
		addInputWatcher(confirmPwdEdit);
		addInputWatcher(verifyCodeEdit);

		validCodeLayout = (LinearLayout) findViewById(R.id.ll_validcode);
		voiceCodeView = (TextView) findViewById(R.id.tv_getvoicecode);
		voiceCodeView.setOnClickListener(this);
		noValidCodeTips = (TextView) findViewById(R.id.tv_tips_novalidcode);
		validCodeSentTips = (TextView) findViewById(R.id.tv_tips_validcode_sended);

	}

	private void addInputWatcher(EditText edit) {
		edit.addTextChangedListener(new RegisterWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sms_time_warning:// 重新获取短信
			// Runs the full input validation again before anything is requested, and hides the
			// voice-code section.
			validateRegisterInput();
			validCodeLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_getvoicecode:
			// initImageLoader turns clickability off, so this check skips the voice request after
			// the countdown screen has been set up.
			if (voiceCodeView.isClickable()) {
				requestVoiceCode();
			}
			break;
		case R.id.tv_reg_info_web:// 协议详情
			showAgreement(getString(R.string.register_license));
			break;
		case R.id.tv_goods_info_web:// 商品范围
			showAgreement(getString(R.string.register_goods_limit));
			break;
		case R.id.tv_reg_finish:
			onRegister(false);
			break;
		case R.id.ll_back:
			onBackPressed();
			break;
		}
	}

	private void showAgreement(String content) {
		LicenseDialog dialog = new LicenseDialog(this);
		dialog.setContentText(content);
		dialog.setPositiveListener(new DialogCancelListener(this, dialog));
		dialog.show();
	}

	/**
	 * 下一步
	 */

	private void validateRegisterInput() {
		phoneText = null;
		phoneText = phoneEdit.getText().toString();
		// 校验密码
		password = passwordEdit.getText().toString();
		confirmPassword = confirmPwdEdit.getText().toString();
		// Checks run in a fixed order and stop at the first failure with a toast: empty phone,
		// phone format, empty password, length outside 6–16, then mismatch with the confirmation.
		// For example, "1381234567" has 10 digits and fails the format check before the password
		// is looked at.
		if (!TextUtils.isEmpty(phoneText)) {
			if (isValidPhone(phoneText)) {
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(context,
							getString(R.string.RegActivity_input_password),
							Toast.LENGTH_SHORT).show();
				} else if (password.length() < 6 || password.length() > 16) {
					Toast.makeText(
							context,
							getString(R.string.RegActivity_password_length_error),
							Toast.LENGTH_SHORT).show();
				} else if (!password.equals(confirmPassword)) {
					Toast.makeText(
							context,
							getString(R.string.RegActivity_password_length_invalid),
							Toast.LENGTH_SHORT).show();
				} else {
					// regPhone is set only after every check passes, and the confirm dialog
					// formats it into its message.
					regPhone = phoneText;
					showConfirmDialog();
				}
			} else {
				Toast.makeText(context,
						getString(R.string.RegActivity_input_right_phone),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context,
					getString(R.string.RegActivity_input_phone),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void showConfirmDialog() {
		// Cancel goes to NoOpClickListener2 and confirm goes to RegisterSubmitListener. Dismissing
		// the dialog any other way is turned off through setCancelable(false).
		new ConfirmDialogBuilder(this)
				.init()
				.setTitle(getString(R.string.RegActivity_confirm_title))
				.setMessage(
						String.format(
								getString(R.string.RegActivity_confirm_msg),
								regPhone))
				.setNegativeButton(getString(R.string.common_cancel),
						new NoOpClickListener2(this))
				.setPositiveButton(getString(R.string.common_confirm),
						new RegisterSubmitListener(this)).setCancelable(false)
				.show();
	}

	final void sendSmsCode() {
		// smsTask is private and only cancelTasks sets it back to null. After the first request,
		// this method does nothing until cancelTasks runs.
		if (smsTask == null) {
			smsTask = new SendPhoneSmsCodeTask(context, taskHandler);
			// phoneText is the number read by the last validateRegisterInput, not the current text
			// of the field.
			String[] params = { "1", phoneText };
			smsTask.execute(params);
		}
	}

	private void startRegisterTask(String phone, String vcode, String p1,
			String p2) {
		// Same guard as sendSmsCode: while an earlier task is still referenced, no new
		// registration is sent.
		if (registerTask == null) {
			registerTask = new StoreRegisterTask(context, taskHandler);
			// onRegister passes the same password as both p1 and p2.
			String[] params = { phone, vcode, p1, p2 };
			registerTask.execute(params);
		}
	}

	private void requestVoiceCode() {
		if (voiceCodeTask == null) {
			voiceCodeTask = new SendSmsCodeTask(context, taskHandler);
			// This request also uses phoneText, which stays null until validateRegisterInput has
			// run at least once.
			String[] params = { "4", phoneText, "100000058" };
			voiceCodeTask.execute(params);
		}
	}

	/**
	 * 校验电话号码
	 */
	public static boolean isValidPhone(String phoneString) {
		// Accepts exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more
		// digits. For example, "13812345678" matches, "12812345678" fails on the second digit, and
		// a 12-digit string fails the end anchor.
		String patternString = "^[1](([3-9])[0-9])[0-9]{8}$";
		return Pattern.compile(patternString).matcher(phoneString).matches();
	}

	public void initImageLoader() {
		phoneLayout.setVisibility(View.VISIBLE);
		smsTimeWarning.requestFocus();
		smsPhoneView.setText(phoneText);
		// The label shows the start value 60, the same length the countdown is given below.
		smsTimeWarning.setText(getString(R.string.layout_viewregsms_second)
				+ String.valueOf(60));
		smsTimeWarning.setBackgroundResource(R.drawable.public_rectangle_shape_gray);
		// A disabled view gets no clicks, so the SMS prompt cannot re-run validateRegisterInput
		// here.
		smsTimeWarning.setEnabled(false);
		voiceCodeView.setClickable(false);
		// A countdown starts only when none is running, so repeated calls do not restart it from
		// 60.
		if (countdownSeconds == 0) {
			countdownSeconds = 60;
			startCountdown();
		}
	}

	private void startCountdown() {
		// Cancels any earlier timer first, so only one schedule ticks at a time.
		stopCountdown();
		timer = new Timer();
		RegisterCountdownTask task = new RegisterCountdownTask(this);
		// Runs the task at once (delay 0) and then every 1000 ms on the Timer's own thread.
		timer.schedule(task, 0, 1000);
	}

	final void stopCountdown() {
		// countdownSeconds is reset only when a timer existed; with no timer the count is left
		// unchanged.
		if (timer != null) {
			timer.cancel();
			timer = null;
			countdownSeconds = 0;
		}
	}

	private void onRegister(boolean autoLogin) {

		// Re-reads every field here instead of reusing the values from validateRegisterInput.
		String smsCode = verifyCodeEdit.getText().toString();
		regPhone = phoneEdit.getText().toString();
		password = passwordEdit.getText().toString();
		confirmPassword = confirmPwdEdit.getText().toString();
		// Checks in order: empty phone, empty password, length 6–16, mismatch, empty SMS code,
		// unchecked agreement. The phone format is not tested here. For example, the password
		// "abc12" has length 5 and gets the length toast.
		if (TextUtils.isEmpty(regPhone)) {
			Toast.makeText(context,
					getString(R.string.RegActivity_input_phone),
					Toast.LENGTH_SHORT).show();
		} else {
			// 校验密码
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(context,
						getString(R.string.RegActivity_input_password),
						Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6 || password.length() > 16) {
				Toast.makeText(context,
						getString(R.string.RegActivity_password_length_error),
						Toast.LENGTH_SHORT).show();
			} else if (!password.equals(confirmPassword)) {
				Toast.makeText(
						context,
						getString(R.string.RegActivity_password_length_invalid),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(smsCode)) {
				Toast.makeText(context,
						getString(R.string.edit_fragment_sms_vcode_hint),
						Toast.LENGTH_SHORT).show();
			} else if (!agreeCheckBox.isChecked()) {
				Toast.makeText(context,
						getString(R.string.RegActivity_read_ruler),
						Toast.LENGTH_SHORT).show();
			} else {
				agreed = autoLogin;
				// Loading is shown before the task starts. If registerTask is still set from an
				// earlier attempt, startRegisterTask starts nothing.
				LoadingManager.start(context, taskHandler);
				startRegisterTask(regPhone, smsCode, password, password);
			}
		}
	}

	final void login() {
		PrefsHelper helper = PrefsHelper.getInstance(context);
		// The phone and password are saved before the login request is sent.
		helper.putString(" username", regPhone);
		helper.putString(" password", password);
		String[] params = { regPhone, password };
		LoadingManager.start(context, taskHandler);
		// Unlike the other tasks, this one has no null guard, so a new AccountVerifyTask is
		// created on every call.
		loginTask = new AccountVerifyTask(context, taskHandler);
		loginTask.execute(params);
	}

	final void cancelTasks() {
		// Each task is cancelled with cancel(true) and its field cleared. Clearing the fields is
		// what lets sendSmsCode, startRegisterTask and requestVoiceCode start a task again.
		if (registerTask != null) {
			registerTask.cancel(true);
			registerTask = null;
		}
		if (smsTask != null) {
			smsTask.cancel(true);
			smsTask = null;
		}
		if (loginTask != null) {
			loginTask.cancel(true);
			loginTask = null;
		}
		if (voiceCodeTask != null) {
			voiceCodeTask.cancel(true);
			voiceCodeTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		cancelTasks();
		// Any exception from recycleView is caught and printed, so super.onDestroy still runs.
		try {
			recycleView(findViewById(R.id.ll_image));
			recycleView(findViewById(R.id.iv_image));
			recycleView(findViewById(R.id.edit_phone));
			recycleView(findViewById(R.id.et_set_pwd));
			recycleView(findViewById(R.id.et_set_repeatpassword));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		super.onDestroy();
	}

	final void updateFinishButton() {

		String mobile = phoneEdit.getText().toString();
		String smsCode = verifyCodeEdit.getText().toString();
		String pwd = passwordEdit.getText().toString();
		String conpwd = confirmPwdEdit.getText().toString();
		// The button is enabled only when all four fields are non-empty; the agreement box and the
		// input formats are left to onRegister.
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(smsCode)
				|| TextUtils.isEmpty(pwd) || TextUtils.isEmpty(conpwd)) {
			finishButton.setEnabled(false);
		} else {
			finishButton.setEnabled(true);
		}
	}

}
