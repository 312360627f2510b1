/*
 * Sets up a WebView with the same JavaScript, zoom, viewport and cache settings as the detail
 * page, and attaches its own WebViewClient and WebChromeClient. A single picture from the
 * "PIC_URL" extra is shown through imageLoader. The back image finishes the activity.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.welretra.lnyp.R;

/**
 * 查看更多商品配图
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class GoodsDetailMoreActivity2 extends BaseActivity {
	private WebView webView;
	private ImageView backButton;
	private ImageView picView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_goods_detail_more2);

		String url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.wv_goods_detail_more);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		configureWebView();

		webView.setWebViewClient(new GoodsDetailMore2WebViewClient(this));
		webView.setWebChromeClient(new GoodsDetailMore2ChromeClient(this));

		backButton = (ImageView) findViewById(R.id.iv_good_back);
		backButton.setOnClickListener(this);

		// Null when the caller passed no picture extra.
		String picUrl = getIntent().getStringExtra("PIC_URL");

		picView = (ImageView) findViewById(R.id.iv_goods_pic);
		// With no picture URL, the image view keeps whatever the layout gives it.
		if (picUrl != null) {
			imageLoader.displayImage(picUrl, picView);
		}
	}

	private void configureWebView() {
		// 启用DOM Storage
		webView.getSettings().setDomStorageEnabled(true);
		// 启用应用缓存
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		// getDir creates the private "cache" directory if needed.
		String appCachePath = getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/**
	 * Only the back image is handled; it finishes the screen.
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
