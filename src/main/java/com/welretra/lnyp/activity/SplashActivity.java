/*
 * Full-screen launch screen that decides where the app starts. onCreate binds the buttons, then
 * shows a network reminder dialog unless the "netRemind" preference is true; otherwise it calls
 * startSplash. On the first run, marked by the "oneint" preference, startSplash shows four guide
 * pages; on later runs it calls checkLoginState. checkLoginState either starts an
 * AccountVerifyTask with the stored credentials plus a 10-second timeout message on the shared
 * handler, or goes to LoginActivity. startSplash then creates the storage directories.
 * onBackPressed drops the pending timeout and task, and the buttons open register, login or a
 * preview page.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.TipDialog;
import com.welretra.lnyp.task.AccountVerifyTask;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.DensityUtil;
import com.welretra.lnyp.util.FileUtils;
import com.welretra.lnyp.util.LooperHolder;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.StorageHelper;

import java.io.File;
import java.util.ArrayList;

@SuppressLint({ "NewApi", "HandlerLeak", "SetJavaScriptEnabled" })
public class SplashActivity extends BaseActivity{
    PrefsHelper prefs = null;
    ViewPager guideViewPager;
    ArrayList<View> guideViews = new ArrayList<View>();
    AccountVerifyTask loginTask = null;
    String username;
    String password;
    ImageView splashPoint1;
    ImageView splashPoint2;
    ImageView splashPoint3;
    RelativeLayout pointContainer;
    Button continueButton;
    private Button registerButton = null;
    private Button previewButton = null;
    private Button loginButton = null;
    private ProgressBar progressBar;
    private WebView webView;
    private SplashPageChangeListener pageChangeListener;
    LinearLayout buttonLayout=null;
    private String guideUrl="file:///android_asset/guideh5/index.html";
    // Receives the guide message 1000 and the login timeout message 2000; loginTask is given this
    // handler too.
    Handler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Must run before startSplash, because initGuidePages hides buttonLayout, which is found
        // here.
        initButtons();
        context = this;
        AppConstants.baseUrl = DensityUtil.getVersionCode(context)+"";  //存贮版本号
        Log.i("SplashActivity" ,"SplashActivity oncreate VERSION_CODE="+AppConstants.baseUrl);
        prefs = PrefsHelper.getInstance(this);
        // The splash flow starts from this method only when the flag is already true; a false flag
        // shows the dialog instead.
        boolean netbo=prefs.getBoolean("netRemind");
        if (!netbo) {
            showNetRemindDialog();
        }else {
            prefs = PrefsHelper.getInstance(this);
            netbo=prefs.getBoolean("netRemind");
            if (!netbo) {
                showNetRemindDialog();
            }else {
                startSplash();
            }
        }

    }

    public void initImageLoader() {
        // The prefetch thread starts only when the image directory already exists.
        if (FileUtils.isExistingDirectory(AppConstants.imageDir)) {
            Thread downImageThread = new SplashPrefetchThread(this);
            downImageThread.start();
        }
    }

    // Needs prefs, so it can only run after prefs is assigned in onCreate; the guide or login flow
    // is started before the directories are made.
    final void startSplash() {
        // 读取本地数据，判断是否需要自动登录
        initGuidePages();
        createStorageDirs();
    }

    @Override
    public void onBackPressed() {
        // The timeout message is removed and the login task cancelled before leaving, so neither
        // acts on a screen the user has backed out of.
        cancelLoginTimeout();
        cancelLoginTask();
        super.onBackPressed();
    }

    private void createStorageDirs() {
        // Registers this activity with the shared LooperHolder before any directory is created.
        LooperHolder.getInstance().register(this);
        File rootDirFile;
        File memoDirFile;
        File selectDirFile;
        // Create Directories
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            rootDirFile = new File(AppConstants.rootDir);
            memoDirFile = new File(AppConstants.memoDir);
            selectDirFile = new File(AppConstants.selectImageDir);
        } else {
            // Without mounted external storage, the paths are built under the second entry of
            // getStoragePaths, so that array must hold at least two elements. For example, a
            // second entry of /mnt/sdcard2 gives /mnt/sdcard2/shopdata/image/memo/.
            String[] storagePaths = StorageHelper.getStoragePaths(this);
            String path = storagePaths[1] + "/shopdata/";
            rootDirFile = new File(path.trim());
            memoDirFile = new File(storagePaths[1] + "/shopdata/image/memo/");
            selectDirFile = new File(storagePaths[1] + "/shopdata/image/Select/");
        }
        // mkdirs also creates missing parent folders, so the image folders do not depend on the
        // root folder being made first.
        if (!rootDirFile.exists())
            rootDirFile.mkdirs();
        if (!memoDirFile.exists()) {
            memoDirFile.mkdirs();
        }
        if (!selectDirFile.exists()) {
            selectDirFile.mkdirs();
        }
    }

    /**
     * 初始化引导页面
     */
    private void initGuidePages() {
        guideViewPager = (ViewPager) findViewById(R.id.guidePages);

        // The flag is saved before the guide is shown, so the guide appears only once even if the
        // app is closed partway through.
        if (!prefs.getBoolean("oneint")) {
            prefs.putBoolean("oneint", true);
            guideViewPager.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);

            // Four full-screen pages, each a plain View with one background image; only the last
            // page takes clicks.
            View iview1 = new View(this);
            iview1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            iview1.setBackgroundResource(R.drawable.image_ing_1);
            guideViews.add(iview1);

            View iview2 = new View(this);
            iview2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            iview2.setBackgroundResource(R.drawable.image_ing_2);
            guideViews.add(iview2);

            View iview3 = new View(this);
            iview3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            iview3.setBackgroundResource(R.drawable.image_ing_3);
            guideViews.add(iview3);

            View iview4 = new View(this);
            iview4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            iview4.setBackgroundResource(R.drawable.image_ing_4);
            guideViews.add(iview4);

            iview4.setOnClickListener(new SplashHideBannerListener(this));

            Log.i("SplashActivity" ,"initGuidePage-onPageSelected(0)");

            pageChangeListener = new SplashPageChangeListener(this);
            guideViewPager.setAdapter(new GuidePagerAdapter(this, guideViews));
            guideViewPager.setOnPageChangeListener(pageChangeListener);
           // ViewPager does not call the listener for the page shown at the start, so page 0 is
           // passed to it here.
           pageChangeListener.onPageSelected(0);
            // Queues message 1000 to the handler two seconds later.
            handler.sendEmptyMessageDelayed(1000, 2000);
        } else {
            // Returning users skip the guide and go straight to the login check.
            checkLoginState();
        }
    }

    /**
     * 初始化界面控件
     */
    private void initButtons() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView= (WebView) findViewById(R.id.webview_view);
        webView.setVisibility(View.GONE);
        buttonLayout= (LinearLayout)findViewById(R.id.ll_button);
        registerButton = (Button) findViewById(R.id.btn_first_register);
        registerButton.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.btn_first_login);
        loginButton.setOnClickListener(this);
        previewButton = (Button) findViewById(R.id.btn_first_Preview);
        previewButton.setOnClickListener(this);
        pointContainer=(RelativeLayout)findViewById(R.id.point_container);
        splashPoint1=(ImageView)findViewById(R.id.splash_point_selected1);
        splashPoint2=(ImageView)findViewById(R.id.splash_point_selected2);
        splashPoint3=(ImageView)findViewById(R.id.splash_point_selected3);
        continueButton=(Button)findViewById(R.id.splash_bt_continue);
        // The continue button gets its own listener rather than this activity's onClick.
        continueButton.setOnClickListener(new SplashRetryListener(this));

    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Register and login finish the splash screen so that back does not return to it; the
            // preview case leaves it open underneath.
            case R.id.btn_first_register:
                Intent iregister = new Intent(this, RegisterActivity.class);
                iregister.putExtra("login", 1);
                startActivity(iregister);
                finish();
                break;
            case R.id.btn_first_login:
                Intent iLogin = new Intent(this, LoginActivity.class);
                startActivity(iLogin);
                finish();
                break;
            case R.id.btn_first_Preview:
                Intent iweb = new Intent(this, WebActivity.class);
                iweb.putExtra("url","http://preview.example/page/137.html");
                iweb.putExtra("title", getString(R.string.login_preview_title));
                startActivity(iweb);
                break;
        }
    }

    final void checkLoginState() {
        // The keys are used exactly as written, leading space included.
        username = prefs.getString2(" username");
        password = prefs.getString2(" password");
        // Auto-login needs the "islogined" flag and both stored values to be non-empty; if any
        // part is missing, the user goes to LoginActivity.
        if (prefs.getBoolean("islogined") && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // 获取账号信息、密码信息成功，则取回其信息，并启动登录认证任务。
            String[] loginParams = {username, password};
            loginTask = new AccountVerifyTask(SplashActivity.this, handler);
            loginTask.execute(loginParams);
            // Message 2000 is the login timeout, queued 10 seconds out. cancelLoginTimeout removes
            // it by the same code, so both values must stay equal.
            handler.sendEmptyMessageDelayed(2000, 10 * 1000);

        } else {
            goToLogin();
        }
    }

    final void goToMainVisit() {
        Intent iLogin = new Intent(this, MainVisitActivity.class);
        startActivity(iLogin);
        finish();
    }

    final void goToLogin() {
        Intent iLogin = new Intent(this, LoginActivity.class);
        startActivity(iLogin);
        finish();
    }

    /**
     * 显示系统联网提示框
     */
    private void showNetRemindDialog() {
        TipDialog dialog = new TipDialog(SplashActivity.this);
        // The dialog cannot be cancelled, so back and outside taps do not dismiss it; one of its
        // two buttons must be used.
        dialog.setCancelable(false);
        dialog.setHeadVisibility(View.GONE);
        dialog.setContentVisibility(View.VISIBLE);
        dialog.setContentGravity(Gravity.LEFT);
        dialog.setContentText(this.getString(R.string.common_remind_info));
        dialog.setRemindVisible(true);
        dialog.setNegativeListener(new CancelDialogListener2(this, dialog));
        dialog.setPositiveListener(new ConfirmNetListener(this, dialog));
        dialog.show();
    }

    final void cancelLoginTimeout() {
        if (handler.hasMessages(2000)) {
            handler.removeMessages(2000);
        }
    }

    final void cancelLoginTask() {
        // cancel(true) may interrupt the task's thread. The reference is cleared, so a second call
        // does nothing.
        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask = null;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Each guide view goes to recycleView; the list is empty when the guide was skipped.
            // Exceptions are printed so that super.onDestroy still runs.
            for (int i = 0; i < guideViews.size(); i++) {
                recycleView(guideViews.get(i));
            }
            webView.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // JPush pause and resume follow the activity lifecycle; any exception is ignored so it
            // cannot stop the screen.
            JPushInterface.onPause(context);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            JPushInterface.onResume(context);
        } catch (Exception e) {
        }
    }
}
