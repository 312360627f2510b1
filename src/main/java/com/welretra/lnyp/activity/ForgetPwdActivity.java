/*
 * Runs the forgot-password flow: the user enters a phone number, asks for an SMS or voice code,
 * types the 5-character code and has it checked in the background before the reset screen opens.
 * Each request runs as a task that reports to messageHandler, which also drives the loading
 * dialog. Each task field stays non-null while its request is in flight, so repeat taps start
 * nothing until cancelTasks clears the fields. A once-a-second Timer and the countdown field track
 * the wait before the code buttons are used again.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.SendPhoneSmsCodeTask;
import com.welretra.lnyp.task.SendSmsCodeTask;
import com.welretra.lnyp.task.VerifySignCodeTask;
import com.welretra.lnyp.util.ViewRecycler;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {

	private LinearLayout backLayout;
	private TextView titleView;

	private EditText phoneEdit;
	private EditText codeEdit;
	private Button nextButton;
	TextView timeWarning;
	/**
	 * Taken from the inputs in verifyCode and handed to the reset screen by openResetPwd.
	 */
	private String phone;
	private String rankCode;

	/**
	 * Each task field is null when idle and set when its request starts; the start methods only
	 * create a task when the field is null.
	 */
	private SendPhoneSmsCodeTask smsTask;
	private SendSmsCodeTask voiceTask;
	VerifySignCodeTask verifyTask;

	/**
	 * Set only by requestCode, so the voice task sends the number from the last SMS request, or
	 * null if none was made.
	 */
	private String phoneNumber = null;
	LinearLayout validCodeLayout;
	TextView voiceCodeView;
	TextView noCodeTip;
	TextView codeSentTip;

	private Timer countdownTimer;
	/**
	 * Zero means no countdown is running; showCountdownState only starts a new one from zero.
	 */
	int countdown = 0;
	Handler messageHandler = new ForgetPwdMessageHandler(this);
	Handler countdownHandler = new ForgetPwdCountdownHandler(this);
	private String presetPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance().applySkin(this,R.layout.activity_forget_pwd,SkinManager.SKIN_DEFAULT));
		context = this;
		// Null when the caller passed no phone extra; bindViews fills the field only when it is
		// present.
		presetPhone = this.getIntent().getStringExtra("phone_num");
		// presetPhone is read first because bindViews uses it.
		initViews();
		bindViews();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		titleView = (TextView) findViewById(R.id.tv_top_title);

		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);

		backLayout.setOnClickListener(new ForgetPwdBackListener(this));
		titleView.setText(R.string.tv_forget_pw);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
	}

	/**
	 * Passes the code and phone stored by the last verifyCode call, then finishes so Back does not
	 * return to this screen.
	 */
	public void openResetPwd() {
		Intent intent = new Intent(context, ResetPwdActivity.class);
		intent.putExtra("rankCode", rankCode);
		intent.putExtra("phone", phone);
		startActivity(intent);
		// 自定义动画
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		finish();
	}

	/**
	 * Stores the code and phone before any checks, so even rejected input replaces the earlier
	 * values. The phone is not validated here. For example, "1234" shows the error toast, while
	 * "12345" starts verification only if no verify task is already running.
	 */
	private void verifyCode() {
		String sms = codeEdit.getText().toString();
		rankCode = sms;
		phone = phoneEdit.getText().toString();
		Log.i("fish", "onClick-sms=" + sms);

		if (!TextUtils.isEmpty(sms)) {// 判断用户输入的验证码是否为空

			if (sms.length() == 5) {// 验证码必须是5位
				if (verifyTask == null) {
					// 执行校验
					verifyTask = new VerifySignCodeTask(this, messageHandler);
					String params[] = { sms, phone };
					// The loading dialog is tied to messageHandler and is started before the task
					// runs.
					LoadingManager.start(context, messageHandler);
					verifyTask.execute(params);
				}

			} else {
				Toast.makeText(this,
						getString(R.string.RegActivity_validate_code_error),
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(this, getString(R.string.edit_fragment_sms_vcode_hint),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void bindViews() {
		codeEdit = (EditText) findViewById(R.id.et_get_verifycode);
		phoneEdit = (EditText) findViewById(R.id.et_phoneNumber);
		nextButton = (Button) findViewById(R.id.btn_reg_next);

		timeWarning = (TextView) findViewById(R.id.tv_sms_time_warning);

		// These listeners route clicks to this activity's onClick.
		timeWarning.setOnClickListener(this);
		codeEdit.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		if (null != presetPhone) {
			phoneEdit.setText(presetPhone);
		}

		// Each field gets its own watcher bound to this activity.
		addTextWatcher(phoneEdit);
		addTextWatcher(codeEdit);

		validCodeLayout = (LinearLayout) findViewById(R.id.ll_validcode);
		voiceCodeView = (TextView) findViewById(R.id.tv_getvoicecode);
		voiceCodeView.setOnClickListener(this);
		noCodeTip = (TextView) findViewById(R.id.tv_tips_novalidcode);
		codeSentTip = (TextView) findViewById(R.id.tv_tips_validcode_sended);
	}

	private void addTextWatcher(EditText et) {
		et.addTextChangedListener(new ForgetPwdTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sms_time_warning:
			// showCountdownState makes this view unclickable, so taps during a countdown are
			// ignored even though the listener is still attached.
			if (timeWarning.isClickable()) {
				validCodeLayout.setVisibility(View.GONE);
				requestCode();
			}
			break;
		case R.id.tv_getvoicecode:
			if (voiceCodeView.isClickable()) {
				startVoiceTask();
			}
			break;
		case R.id.btn_reg_next:
			verifyCode();
			break;
		case R.id.ll_back:
			onBackPressed();
			break;
		default:
			break;
		}

	}

	/**
	 * An empty number shows the "input phone" toast and a malformed one shows the "right phone"
	 * toast; only a valid number shows the loading dialog and calls startSmsTask.
	 */
	private void requestCode() {
		phoneNumber = null;
		phoneNumber = phoneEdit.getText().toString();
		if (!TextUtils.isEmpty(phoneNumber)) { // 判断电话号码是否为空

			if (isValidPhone(phoneNumber)) {// 手机号码符合规则
				LoadingManager.start(context, messageHandler);
				// 获取短信验证码
				startSmsTask();
			} else {
				Toast.makeText(context,
						getString(R.string.RegActivity_input_right_phone),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, getString(R.string.RegActivity_input_phone),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Matches exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. So
	 * "13912345678" passes, while "12912345678" fails on the second digit and a 10-digit string
	 * fails on length. A null argument makes Pattern.matcher throw, which requestCode avoids by
	 * checking for empty first.
	 */
	public static boolean isValidPhone(String mobiles) {
		String regEx = "^[1](([3-9])[0-9])[0-9]{8}$";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private void startSmsTask() {
		if (smsTask == null) {
			smsTask = new SendPhoneSmsCodeTask(context, messageHandler);
			// The parameter strings are passed through to the task as they are.
			String params[] = { "2", phoneNumber };
			smsTask.execute(params);
		}
	}

	private void startVoiceTask() {
		if (voiceTask == null) {
			voiceTask = new SendSmsCodeTask(context, messageHandler);
			String params[] = { "4", phoneNumber, "100000058" };
			voiceTask.execute(params);
		}
	}

	/**
	 * cancel(true) may interrupt a running task, and nulling each field lets the next click create
	 * a fresh task.
	 */
	final void cancelTasks() {
		if (smsTask != null) {
			smsTask.cancel(true);
			smsTask = null;
		}
		if (verifyTask != null) {
			verifyTask.cancel(true);
			verifyTask = null;
		}
		if (voiceTask != null) {
			voiceTask.cancel(true);
			voiceTask = null;
		}
	}

	/**
	 * Shows the 60-second label on a grey background and makes both the SMS and voice triggers
	 * unclickable. The countdown timer starts only when none is running.
	 */
	public void showCountdownState() {
		timeWarning.requestFocus();

		nextButton.setClickable(true);

		timeWarning.setText(getString(R.string.layout_viewregsms_second)
				+ String.valueOf(60));
		timeWarning
				.setBackgroundResource(R.drawable.public_rectangle_shape_gray);

		timeWarning.setClickable(false);
		voiceCodeView.setClickable(false);

		// 倒计时提示
		if (countdown == 0) {
			countdown = 60;
			startCountdown();
		}
	}

	/**
	 * Stops any existing timer first, so only one Timer ticks. The task runs on the Timer's own
	 * thread right away and then every 1000 ms.
	 */
	private void startCountdown() {
		stopCountdown();
		countdownTimer = new Timer();
		ForgetPwdCountdownTask countdownTask = new ForgetPwdCountdownTask(this);
		// 立即开始，每1000毫秒执行一次
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * countdown is reset to 0 only when a timer existed; with no timer the value is left as it is.
	 */
	final void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
			countdown = 0;
		}
	}

	@Override
	protected void onDestroy() {
		// Running tasks are cancelled before the views are released.
		cancelTasks();
		// Errors from releasing views are printed and swallowed, so super.onDestroy still runs.
		try {
			ViewRecycler.recycleActivity(this);
			recycleView(findViewById(R.id.btn_reg_next));
			recycleView(findViewById(R.id.et_phoneNumber));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Shows the result's "Message" string; if that key is missing, the JSONException is printed
	 * and no toast appears.
	 */
	final void showMessage(JSONObject result) {
		try {
			Toast.makeText(this, result.getString("Message"),
					Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enables Next only when both fields are non-empty; the code length is checked later, in
	 * verifyCode.
	 */
	final void updateNextButton() {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
	}

}
