/*
 * Sign-in screen: on creation it binds the username and password fields and their listeners, then
 * either fills the username from a forgot-password hand-off or restores saved credentials through
 * PrefsHelper. A login tap validates the input, starts a loading indicator and runs
 * AccountVerifyTask with the shared LoginHandler. The stroll path skips sign-in and opens
 * MainActivity instead. Back ends the whole process, and destruction cancels any running task
 * before recycling the views.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.AccountVerifyTask;
import com.welretra.lnyp.util.ToastUtil;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.ViewRecycler;

@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity {
    PrefsHelper prefs = null;
    /**
     * Hold the values last read from the fields or from preferences; login and restoreCredentials
     * overwrite them.
     */
    String username = "";
    String password = "";
    EditText usernameEdit = null;
    EditText pwdEdit = null;
    private TextView forgetView = null;
    private TextView registerView = null;
    private Button loginButton;
    private AccountVerifyTask loginTask = null;
    /**
     * The same handler instance is given to both LoadingManager and AccountVerifyTask in login.
     */
    Handler handler = new LoginHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must be assigned before handleIntent, because restoreCredentials reads stored values
        // through prefs.
        prefs = PrefsHelper.getInstance(this);
        handleIntent();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /*
    绑定控件；从忘记密码进入时填入手机号，否则恢复保存的账号密码
     */
    private void handleIntent() {
        // Views are bound first because both branches below write into usernameEdit.
        bindViews();
        final Intent intent = getIntent();
        // The flag defaults to false, so an intent without it restores saved credentials; when
        // true, only phoneNum is filled and the password field stays empty.
        if (!intent.getBooleanExtra("isforgetPwd", false)) {
            restoreCredentials();
        } else {
            usernameEdit.setText(intent.getStringExtra("phoneNum"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The process is killed right after the default back handling, so the app ends instead of
        // returning to an earlier screen.
        Process.killProcess(Process.myPid());
        this.finish();
    }

    /*
    免登入按钮逻辑
     */
    public void stroll(View v) {
        // Enter type 0 is stored before MainActivity opens, and finishing keeps this screen off
        // the back stack.
        prefs.putInt("enter_type", Integer.valueOf(0));
        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    /*
    Login登入
     */
    public void login(View v) {
        try {
            username = usernameEdit.getText().toString();
            password = pwdEdit.getText().toString();
            // Input is checked after trimming, so a password of three spaces is rejected with a
            // toast even though the raw text is not empty.
            if (username == null || username.trim().equals("") || password == null || password.trim().equals("")) {
                ToastUtil.show(LoginActivity.this, getString(R.string.LoginActivity_login_input), Toast.LENGTH_SHORT);
                return;
            }
            LoadingManager.start(this, handler);
            String[] params = new String[2];
            params[0] = username;
            params[1] = password;
            // Each tap creates a new task and replaces the stored reference, so initImageLoader
            // can cancel only the latest one.
            loginTask = new AccountVerifyTask(this, handler);
            loginTask.execute(params);
        } catch (Exception e) {

        }
    }

    public void preview(View view) {
    }

    private void bindViews() {
        usernameEdit = (EditText) findViewById(R.id.edit_login_username);
        pwdEdit = (EditText) findViewById(R.id.edit_login_pwd);
        forgetView = (TextView) findViewById(R.id.tv_forget);
        registerView = (TextView) findViewById(R.id.tv_register);
        loginButton = (Button) findViewById(R.id.btn_login);
        pwdEdit.addTextChangedListener(new LoginPhoneTextWatcher(this));
        usernameEdit.addTextChangedListener(new LoginTextWatcher(this));
        forgetView.setOnClickListener(new LoginForgetPwdClickListener(this));
        registerView.setOnClickListener(new LoginRegisterClickListener(this));
    }

    private void restoreCredentials() {
        // The keys are used exactly as written, leading space included; a null result leaves that
        // field untouched, and otherwise the cursor is placed after the restored text.
        username = prefs.getString2(" username");
        password = prefs.getString2(" password");
        if (username != null) {
            usernameEdit.setText(username);
            usernameEdit.setSelection(username.length());
        }
        if (password != null) {
            pwdEdit.setText(password);
            pwdEdit.setSelection(password.length());
        }
    }

    /**
     * Cancels a running login task, if any, with interruption allowed, and clears the reference so
     * a second call does nothing.
     */
    public void initImageLoader() {
        if (null != loginTask) {
            loginTask.cancel(true);
            loginTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The task is cancelled before the views are recycled and before the base class tears
        // down.
        initImageLoader();
        recycleViews();
        super.onDestroy();
    }

    /**
     * Hands the whole activity to ViewRecycler, then passes each listed layout view to recycleView
     * one by one.
     */
    private void recycleViews() {
        ViewRecycler.recycleActivity(this);
        recycleView(findViewById(R.id.ll_logo));
        recycleView(findViewById(R.id.img_logo));
        recycleView(findViewById(R.id.edit_login_username));
        recycleView(findViewById(R.id.iv_username));
        recycleView(findViewById(R.id.edit_login_pwd));
        recycleView(findViewById(R.id.iv_userpw));
        recycleView(findViewById(R.id.btn_login));
    }

    /**
     * Enables the login button only when neither raw field is empty; with username "abc" and an
     * empty password it is disabled, and typing any character, even a space, into the password
     * enables it.
     */
    final void updateLoginEnabled() {
        String username = usernameEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }
}
