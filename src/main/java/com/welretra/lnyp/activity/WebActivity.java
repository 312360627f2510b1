/*
 * Shows web content in a WebView under a title bar. onCreate puts the "title" extra in the header,
 * turns on JavaScript, zoom and caching, and loads pendingUrl or else the "url" extra. Back, from
 * the on-screen button or the hardware key, steps through page history before leaving. Leaving
 * through the button may hand back an add_goods_id result. A reflective hook points an internal
 * WebView callback at the application WindowManager during onCreate and clears it in onDestroy.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;

import java.lang.reflect.Field;

public class WebActivity extends BaseActivity {

	private TextView titleView = null;

	private LinearLayout headerLayout = null;
	private LinearLayout contentLayout = null;
	private LinearLayout footerLayout = null;
	private LinearLayout menuLayout = null;

	/**
	 * 需要加载的url
	 */
	private String url;
	/**
	 * Holds the last string given to loadContent, whether an address or markup.
	 */
	private String loadedData;
	/**
	 * When non-null, this is loaded in place of the "url" extra.
	 */
	private String pendingUrl = null;
	private String goodsId = null;
	private boolean hasGoodsResult = false;
	WebView webView;
	
	/**
	 * When true, loadContent treats its argument as HTML markup instead of an address.
	 */
	private boolean loadAsHtml = false;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		WindowManager windowManager = (android.view.WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// The static callback then holds the application's WindowManager rather than one tied to
		// this activity; onDestroy sets it back to null.
		injectWindowManager(windowManager);

		initTitleBar();
		initImageLoader();
	}

	/**
	 * Sets up the WebView and starts the first load. It looks the view up by id, so it must run
	 * after setContentView.
	 */
	private void initImageLoader() {
		// 获得需要加载的url
		url = getIntent().getStringExtra("url");
		
		webView = (WebView) findViewById(R.id.webview);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);// 启用WebView内的javascript脚本
		
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		

		// Cache settings are applied before the clients are set and before the first load, so that
		// load already uses them.
		configWebCache();

		webView.setWebViewClient(new WebViewClientImpl(this));
		webView.setWebChromeClient(new WebChromeClientImpl(this));
		webView.setDownloadListener(new DownloadListenerImpl(this));
		
		// pendingUrl takes priority over the intent's url.
		if (pendingUrl != null)
			loadContent(pendingUrl);
		else
			loadContent(url);
		webView.invalidate();

	}

	/**
	 * 配置WebView缓存信息
	 */
	private void configWebCache() {

		WebSettings settings = webView.getSettings();
		settings.setDomStorageEnabled(true);
		// Caps the app cache at 1024 * 1024 * 8 = 8,388,608 bytes, stored in the app-private
		// "cache" directory that getDir creates if needed.
		settings.setAppCacheMaxSize(1024 * 1024 * 8);

		String appCachePath = getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE).getPath();
		settings.setAppCachePath(appCachePath);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		// LOAD_DEFAULT lets normal HTTP cache headers decide between cached and network copies.
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/**
	 * 加载用户请求的本地数据或者是远程url地址
	 */
	private void loadContent(String content) {
		this.loadedData = content;

		// With the about:blank base, relative links in the markup have no site to resolve against.
		if (loadAsHtml)
			webView.loadDataWithBaseURL("about:blank", content, "text/html",
					"utf-8", null);
		else
			webView.loadUrl(content);
	}

	/**
	 * 初始化头部导航条
	 */
	private void initTitleBar() {
		String title = getIntent().getStringExtra("title");
		// A missing title shows as an empty header rather than null.
		if (title == null)
			title = "";
		((TextView) findViewById(R.id.tv_top_title)).setText(title);
		
		//返回
		LinearLayout layback = (LinearLayout) findViewById(R.id.ll_back);
		// Back clicks are routed to this activity's onClick.
		layback.setOnClickListener(this);
		layback.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Steps back through page history while there is any, and only then leaves through
		// finishWithResult.
		case R.id.ll_back:
			// 点击返回按钮
			if (webView.canGoBack())
				webView.goBack();
			else
				finishWithResult();
			break;
		}
	}

	// 当用户按下手机的返回按钮时
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a key-down back press with history left is consumed here; every other key, and back
		// with no history, goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& webView.canGoBack()) {
			webView.goBack();
		} else
			return super.onKeyDown(keyCode, event);
		return true;

	}

	@Override
	public void onDestroy() {
		// Child views are removed and the WebView is destroyed before the field is set to null;
		// nothing may use webView after this.
		webView.removeAllViews();
		webView.removeAllViewsInLayout();
		webView.destroyDrawingCache();
		webView.destroy();
		webView = null;
		getResources().flushLayoutCache();
		System.gc();
		// Clears the WindowManager injected in onCreate now that the WebView is gone.
		injectWindowManager((android.view.WindowManager) null);
		super.onDestroy();
	}
	
	/**
	 * An add_goods_id result is set only when hasGoodsResult is true; otherwise the caller gets
	 * the default result. super.onBackPressed then closes the screen.
	 */
	private void finishWithResult() {
		if (hasGoodsResult){
			Intent data = new Intent();
			data.putExtra("add_goods_id", goodsId);
			setResult(RESULT_OK,data);
		}
		System.gc();
		super.onBackPressed();
	}
		

	// 通过反射设置WebView内部静态回调中持有的WindowManager
    public void injectWindowManager(WindowManager windowManager) {

        // Walks WebView's mWebViewCore, then mBrowserFrame, then the static sConfigCallback, then
        // its mWindowManager. A null callback is skipped, and a missing field throws into the
        // catch, so on platforms without these fields nothing changes.
        try {
            Field webViewProviderField      = WebView.class.getDeclaredField("mWebViewCore");

            Field browserFrameField         = webViewProviderField.getType().getDeclaredField("mBrowserFrame");

            Field windowManagerField        = browserFrameField.getType().getDeclaredField("sConfigCallback");
            ((Field)windowManagerField).setAccessible(true);

            Object windowManagerFieldContent= ((Field)windowManagerField).get(null);

            if(windowManagerFieldContent != null) {
                Field realWindowManagerField    = windowManagerField.getType().getDeclaredField("mWindowManager");
                ((Field)realWindowManagerField).setAccessible(true);

                ((Field)realWindowManagerField).set(windowManagerFieldContent, windowManager);
            }

        } catch (Exception e) {
            // 忽略反射失败
        }
    }

	
}
