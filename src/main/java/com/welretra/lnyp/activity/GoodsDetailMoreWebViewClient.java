/*
 * WebViewClient for GoodsDetailMoreActivity that loads each followed link in the same WebView,
 * returning true to claim it. It also dismisses the shared loading dialog once a page finishes.
 */
package com.welretra.lnyp.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welretra.lnyp.dialog.LoadingManager;

class GoodsDetailMoreWebViewClient extends WebViewClient {
	
	GoodsDetailMoreWebViewClient(GoodsDetailMoreActivity activity){
		this.goodsDetailMoreActivity = activity;
	}
	final GoodsDetailMoreActivity goodsDetailMoreActivity;
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		view.loadUrl(url);

		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LoadingManager.dismiss();
	}
}
