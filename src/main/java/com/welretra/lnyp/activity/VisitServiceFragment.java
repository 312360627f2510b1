/*
 * Runs a phone-and-SMS-code form for visit orders, with links to register and log in. Tapping the
 * code area checks the phone number and sends SendPhoneSmsCodeTask. ServiceHandler passes the
 * reply to handleSmsResult, which on success starts a 60-second countdown that a Timer drives
 * through CountdownTask. Confirming checks phone and code and opens VisitOrderActivity with both
 * as extras. ServiceHandler reads countdown to show the seconds left or to re-enable the code
 * area.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.SendPhoneSmsCodeTask;
import com.welretra.lnyp.util.DensityUtil;

import java.util.Timer;

import org.json.JSONObject;

public class VisitServiceFragment extends BaseFragment {
	private LinearLayout tipLayout;
	/**
	 * Tappable area that sends the code. It is made unclickable by startCountdown and made
	 * clickable again by ServiceHandler when the count reaches 0.
	 */
	LinearLayout codeLayout;
	private TextView tipText,registerText,loginText,confirmText;
	private EditText phoneInput,codeInput;
	TextView warningText,warningText1;
	private Timer countdownTimer;

	SendPhoneSmsCodeTask smsTask = null;

	/**
	 * Seconds left in the resend countdown; 0 means none is running, which is the only case in
	 * which startCountdown starts a timer.
	 */
	int countdown = 0;

	Handler handler = new ServiceHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_visit_service, container,
				false);
		context = getActivity();
		bindViews(view);
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			onPageShown();
		} else {
			onPageHidden();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Register and login replace this screen, because the hosting Activity is finished
			// after the new one starts.
			case R.id.tv_register:
				Intent intent = new Intent(context, RegisterActivity.class);
				startActivity(intent);
				((Activity)context).finish();
				break;
			case R.id.tv_login:
				intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				((Activity)context).finish();
				break;
			case R.id.tv_confirm:
				goToVisitOrder();
				break;
			case R.id.ll_code:
				sendSmsCode();
				break;
		}
	}

	private void bindViews(View view) {
		tipLayout = (LinearLayout) view.findViewById(R.id.ll_tip);
		codeLayout = (LinearLayout) view.findViewById(R.id.ll_code);
		tipText = (TextView) view.findViewById(R.id.tv_tip);
		registerText= (TextView) view.findViewById(R.id.tv_register);
		loginText= (TextView) view.findViewById(R.id.tv_login);
		confirmText = (TextView) view.findViewById(R.id.tv_confirm);
		warningText = (TextView) view.findViewById(R.id.tv_sms_time_warning);
		warningText1 = (TextView) view.findViewById(R.id.tv_sms_time_warning1);
		phoneInput = (EditText) view.findViewById(R.id.et_phone);
		codeInput = (EditText) view.findViewById(R.id.et_code);

		registerText.setOnClickListener(this);
		loginText.setOnClickListener(this);
		codeInput.setOnClickListener(this);
		confirmText.setOnClickListener(this);
		codeLayout.setOnClickListener(this);
	}

	private void onPageShown() {

	}
	
	private void onPageHidden(){
		cancelTask(smsTask);
	}
	
	private void sendSmsCode() {
		// An empty phone number and a malformed one get separate toasts. Only a number accepted by
		// DensityUtil.isMobileNumber is sent, with "5" as the first task argument.
		if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			Toast.makeText(context, getString(R.string.RegActivity_input_phone), Toast.LENGTH_SHORT).show();
		}else if(!DensityUtil.isMobileNumber(phoneInput.getText().toString())){
			Toast.makeText(context, getString(R.string.RegActivity_input_right_phone), Toast.LENGTH_SHORT).show();
		}else {
			LoadingManager.start(context, handler);
			smsTask = new SendPhoneSmsCodeTask(context, handler);
			smsTask.execute("5", phoneInput.getText().toString());
		}
	}
	
	private void goToVisitOrder(){
		// The checks run in order: phone empty, phone format, code empty. Only the first failing
		// check shows a message, and the code's content is passed on unchecked.
		if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			Toast.makeText(context, getString(R.string.RegActivity_input_phone), Toast.LENGTH_SHORT).show();
		}else if(!DensityUtil.isMobileNumber(phoneInput.getText().toString())){
			Toast.makeText(context, getString(R.string.RegActivity_input_right_phone), Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(codeInput.getText().toString())){
			Toast.makeText(context, getString(R.string.edit_fragment_sms_vcode_hint), Toast.LENGTH_SHORT).show();
		}else {
			Intent intent = new Intent(context, VisitOrderActivity.class);
			intent.putExtra("phone", phoneInput.getText().toString());
			intent.putExtra("code", codeInput.getText().toString());
			startActivity(intent);
		}
	}

	void handleSmsResult(Object result){
		try {
			// Only a sent code starts the countdown; a refusal shows the server's message.
			JSONObject json = new JSONObject(result.toString());
			if (json.getInt("ResultCode") == 1000) {
				startCountdown();
			} else {
				Toast.makeText(context, json.getString("Message"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Each call shows 60, focuses the code field and blocks the code area. A new timer starts only
	 * when countdown is 0, so a second success during a running count keeps the current timer.
	 */
	public void startCountdown(){
		codeInput.requestFocus();
		warningText1.setVisibility(View.VISIBLE);
		warningText1.setText(String.valueOf(60));
		warningText.setText(getString(R.string.layout_viewregsms_second));
		codeLayout.setClickable(false);
		if (countdown == 0) {
			countdown = 60;
			startTimer();
		}
	}
	
	private void startTimer(){
		// Cancels any earlier timer, then runs CountdownTask at once and every 1000 ms after that.
		stopTimer();
		countdownTimer = new Timer();
		CountdownTask countdownTask = new CountdownTask(this);
		countdownTimer.schedule(countdownTask, 0, 1000);
	}
	
	/**
	 * With no timer present, this does nothing and leaves countdown unchanged.
	 */
	final void stopTimer(){
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
			countdown = 0;
		}
	}
}
