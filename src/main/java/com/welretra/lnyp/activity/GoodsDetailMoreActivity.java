/*
 * Loads the page named by the "url" extra into a WebView with JavaScript, zoom, wide viewport, DOM
 * storage and an 8 MB app cache stored in a private "cache" directory. The top bar shows the
 * "title" extra, or a default string when that extra is absent. The loading dialog is shown once
 * loading has begun, and page events go to the activity's own WebViewClient and WebChromeClient.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

/**
 * 加载商品信息详情的界面
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class GoodsDetailMoreActivity extends BaseActivity {
	private WebView webView;
	private ImageView backButton;
	private TextView titleView;
	/**
	 * Null when no title extra is passed; initTopBar then uses the default string.
	 */
	private String title = null;
	private LinearLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_goods_detail_more);
		// 设置TopBar的标题和事件
		title = getIntent().getStringExtra("title");
		initTopBar();

		String url = getIntent().getStringExtra("url");
		/**
		 * 显示商品详细信息
		 */
		webView = (WebView) findViewById(R.id.wv_goods_detail_more);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Wide viewport together with overview mode scales the page to fit the screen width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// Rendering for this WebView is switched to a software layer.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		configureWebView();

		webView.setWebViewClient(new GoodsDetailMoreWebViewClient(this));
		webView.setWebChromeClient(new GoodsDetailMoreChromeClient(this));

		webView.loadUrl(url);
		webView.invalidate();

		backButton = (ImageView) findViewById(R.id.iv_good_back);
		backButton.setOnClickListener(this);

		// Shown after loadUrl has been called.
		LoadingManager.show(this);
	}

	/**
	 * 从上一个界面传递过来的数据获取到titlebar上显示的信息
	 */
	@Override
	protected void initTopBar() {
		// 返回按钮
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		// The top-bar back area has its own listener, separate from the iv_good_back image handled
		// in onClick.
		backLayout.setOnClickListener(new GoodsDetailMoreBackListener(this));
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView
				.setText(title == null ? getString(R.string.GoodsDetailActivity_more_detail)
						: title);
	}

	private void configureWebView() {
		// 启用DOM Storage
		webView.getSettings().setDomStorageEnabled(true);
		// 启用应用缓存
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		// getDir creates the directory if it does not exist yet.
		String appCachePath = getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/**
	 * Only the back image finishes the screen; other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_good_back:
			this.finish();
			break;
		default:
			break;
		}
	}

}
