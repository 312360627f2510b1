/*
 * Lets the user set a new password, using rankCode and phone that the launching Intent supplies.
 * resetPwd checks that the new password is 6 to 16 characters long and equals the retyped one. It
 * then shows loading and starts PasswordResetTask with rankCode, the new password and phone, and
 * the task reports to resetHandler. updateResetButton enables the button only when both fields are
 * non-empty, and onDestroy cancels the task before releasing views.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.PasswordResetTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseActivity {
	private EditText newPwdEdit;// 新密码
	private EditText retypePwdEdit;// 再输入
	private Button resetButton;

	private TextView titleView;// 标题
	private LinearLayout backLayout;// 后退

	PasswordResetTask resetPwdTask = null;// 重设密码任务
	Handler resetHandler = new ResetPwdResponseHandler(this);

	String phone;// 电话
	String rankCode;// 上个页面传递参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance().applySkin(this,
				R.layout.activity_reset_pwd, SkinManager.SKIN_DEFAULT));
		context = this;
		initViews();
		initImageLoader();
	}

	private void initImageLoader() {
		Intent intent = getIntent();

		// getStringExtra returns null for a missing extra, and these values go to the task
		// unchanged.
		rankCode = intent.getStringExtra("rankCode");
		phone = intent.getStringExtra("phone");
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new ResetPwdBackListener(this));
		titleView.setText(R.string.tv_resetPwd);
		resetButton = (Button) findViewById(R.id.bt_resetPwd);
		newPwdEdit = (EditText) findViewById(R.id.et_pwd_new);
		retypePwdEdit = (EditText) findViewById(R.id.et_pwd_new_retype);
		addPasswordWatcher(newPwdEdit);
		addPasswordWatcher(retypePwdEdit);
	}

	// 点击重设密码事件
	public void resetPwd(View v) {
		String newPwd = newPwdEdit.getText().toString();
		String rePwd = retypePwdEdit.getText().toString();

		// The length must be between 6 and 16 inclusive, and the retype must be equal. For
		// example, "abc123" typed twice passes, while "abc12" fails on length.
		if (newPwd.length() > 5 && newPwd.length() < 17 && rePwd.equals(newPwd)) {

			LoadingManager.start(this, resetHandler);
			startResetPwdTask(rankCode, newPwd);
		} else {
			// Both checks run on their own, so a too-short, mismatched entry shows two toasts.
			if (newPwd.length() < 6 || newPwd.length() > 16) {
				Toast.makeText(this,
						getString(R.string.RegActivity_password_pattern),
						Toast.LENGTH_SHORT).show();
			}
			if (!rePwd.equals(newPwd)) {
				Toast.makeText(this,
						getString(R.string.RegActivity_password_diffrent),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void addPasswordWatcher(EditText edit) {
		edit.addTextChangedListener(new ResetPwdWatcher(this));
	}

	private void startResetPwdTask(String rankCode, String p1) {
		// While resetPwdTask is non-null, another tap shows loading again but sends nothing;
		// cancelResetPwdTask clears the field.
		if (resetPwdTask == null) {
			resetPwdTask = new PasswordResetTask(this, resetHandler);
			// The task receives rankCode, the new password and phone, in that order.
			String[] params = { rankCode, p1, phone };
			resetPwdTask.execute(params);
		}
	}

	final void showMessage(JSONObject data) {
		try {
			// If "Message" is absent, getString throws JSONException, which is printed, and no
			// toast appears.
			String msg = data.getString("Message");
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void cancelResetPwdTask() {
		if (resetPwdTask != null) {
			resetPwdTask.cancel(true);
			resetPwdTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		this.cancelResetPwdTask();
		try {
			recycleView(findViewById(R.id.et_pwd_new));
			recycleView(findViewById(R.id.et_pwd_new_retype));
			recycleView(findViewById(R.id.bt_resetPwd));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	final void updateResetButton() {
		String pwdNew = newPwdEdit.getText().toString();
		String pwdRetype = retypePwdEdit.getText().toString();

		// Only emptiness is checked here; length and matching are left to resetPwd.
		if (TextUtils.isEmpty(pwdNew) || TextUtils.isEmpty(pwdRetype)) {
			resetButton.setEnabled(false);
		} else {
			resetButton.setEnabled(true);
		}
	}
}
