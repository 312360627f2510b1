/*
 * Lets a signed-in user change their password using three fields: old, new and repeated new.
 * updateNextButton enables submit only while all three hold text. submitPasswordChange validates
 * the input before starting a ChangePasswordTask whose result returns through ModifyPwdHandler.
 * The new password is kept in newPassword so that login can send the stored username with it in an
 * AccountVerifyTask. cancelTasks stops both tasks in onDestroy.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.welretra.lnyp.task.AccountVerifyTask;
import com.welretra.lnyp.task.ChangePasswordTask;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity {
	private LinearLayout backButton;

	private TextView titleView;
	private AccountVerifyTask loginTask;
	String username;

	private Button nextButton;

	ChangePasswordTask submitTask;

	/**
	 * Set in requestChange just before the change is sent and read later by login; it is null
	 * until a change has been requested.
	 */
	String newPassword;

	EditText oldPasswordInput;
	
	EditText newPasswordInput;
	
	EditText repeatPasswordInput;

	Handler handler = new ModifyPwdHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layout for the current skin
		setContentView(SkinManager.getInstance().applySkin(this, R.layout.activity_modify_pwd, SkinManager.currentSkin));
		context=ModifyPwdActivity.this;
		initTitleBar();
		initImageLoader();
	}

	private void initImageLoader() {
		oldPasswordInput = (EditText) findViewById(R.id.et_pwd_old);
		nextButton = (Button) findViewById(R.id.btn_reg_pw_next);
		nextButton.setOnClickListener(this);
		newPasswordInput = (EditText) findViewById(R.id.et_set_pwd);
		repeatPasswordInput = (EditText) findViewById(R.id.et_set_repeatpassword);
		oldPasswordInput.addTextChangedListener(oldPwdWatcher);
		newPasswordInput.addTextChangedListener(newPwdWatcher);
		repeatPasswordInput.addTextChangedListener(repeatPwdWatcher);
		// Starts disabled because all three fields begin empty; updateNextButton enables it once
		// they hold text.
		nextButton.setEnabled(false);
	}

	private void initTitleBar() {
		backButton = (LinearLayout) findViewById(R.id.ll_back);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		backButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		backButton.setOnClickListener(new CloseClickListener(this));
		titleView.setText(R.string.menu_sliding_changepassword);
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast: any field empty,
	 * old password outside 6–16 characters, new and repeat differing, new outside 6–16, new equal
	 * to old. For example, old "abc123" with new and repeat "abc1234" passes all five.
	 */
	private void submitPasswordChange() {
		String oldPwd = oldPasswordInput.getText().toString();
		String newPwd = newPasswordInput.getText().toString();
		String repeatPwd = repeatPasswordInput.getText().toString();
		if(TextUtils.isEmpty(oldPwd)||TextUtils.isEmpty(newPwd)||TextUtils.isEmpty(repeatPwd)){
			Toast.makeText(this, getString(R.string.RegActivity_input_password), Toast.LENGTH_SHORT).show();
			return;
		}
		if (oldPwd.length()<6||oldPwd.length()>16) {
			Toast.makeText(this, getString(R.string.RegActivity_old_password_length_error), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!newPwd.equals(repeatPwd)) {
			Toast.makeText(this, getString(R.string.RegActivity_two_new_password_dif), Toast.LENGTH_SHORT).show();
			return;
		}
		if (newPwd.length()<6||newPwd.length()>16) {
			Toast.makeText(this, getString(R.string.RegActivity_new_password_error), Toast.LENGTH_SHORT).show();
			return;
		}
		if(oldPwd.equals(newPwd)){
			Toast.makeText(this, getString(R.string.RegActivity_old_new_password_same), Toast.LENGTH_SHORT).show();
			return;
		}
		// The indicator starts even when requestChange skips sending because a change is already
		// pending.
		LoadingManager.start(this, handler);
		requestChange(oldPwd, newPwd);
	}
	
	private void requestChange(String oldPwd,String newPwd) {
		if (submitTask == null) {
			newPassword = newPwd;
			submitTask = new ChangePasswordTask(this, handler);
			String[] params = new String[] {oldPwd,newPwd };
			submitTask.execute(params);
		}
	}

	final void cancelTasks() {
		if (submitTask != null) {
			submitTask.cancel(true);
			submitTask = null;
		}
		if(loginTask!=null){
			loginTask.cancel(true);
			loginTask=null;
		}
	}
	
	/**
	 * Shows the response's Message text; a result without Message is only logged.
	 */
	final void showResult(JSONObject result) {
		try {
			Toast.makeText(this, result.getString("Message"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pairs the stored username with newPassword from the last requestChange. Unlike
	 * requestChange, this has no null guard, so each call replaces loginTask with a new task.
	 */
	final void login() {
		username = PrefsHelper.getInstance(context).getString2(" username");
		String[] params = new String[] { username,
				newPassword };
		LoadingManager.start(context, handler);
		loginTask = new AccountVerifyTask(context, handler);
		loginTask.execute(params);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reg_pw_next:
			submitPasswordChange();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Tasks are cancelled before the views are recycled. An exception from recycling is logged so
	 * that super.onDestroy still runs.
	 */
	@Override
	protected void onDestroy() {
		cancelTasks();
		try {
			recycleView(findViewById(R.id.et_pwd_old));
			recycleView(findViewById(R.id.et_set_pwd));
			recycleView(findViewById(R.id.et_set_repeatpassword));
			recycleView(findViewById(R.id.btn_reg_pw_next));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	/**
	 * Field initialisers run before onCreate, so these watchers exist when initImageLoader
	 * attaches them.
	 */
	TextWatcher oldPwdWatcher = new PasswordTextWatcher(this);

	TextWatcher newPwdWatcher = new PhoneTextWatcher(this);

	TextWatcher repeatPwdWatcher = new CodeTextWatcher(this);

	/**
	 * Only checks that all three fields are non-empty; length and match checks wait for
	 * submitPasswordChange. For example, "a", "b", "c" enables the button.
	 */
	final void updateNextButton() {
		String oldPwd = oldPasswordInput.getText().toString();
		String newPwd = newPasswordInput.getText().toString();
		String repeatPwd = repeatPasswordInput.getText().toString();
		boolean enabled = !TextUtils.isEmpty(oldPwd)
				&&!TextUtils.isEmpty(newPwd)
				&&!TextUtils.isEmpty(repeatPwd);
		nextButton.setEnabled(enabled);
	}
}
