/*
 * Keeps every link inside the same WebView: the URL is loaded into the view itself, and returning
 * true stops any outside app from handling it.
 */
package com.welretra.lnyp.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GoodsDetailMore2WebViewClient extends WebViewClient {
	
	GoodsDetailMore2WebViewClient(GoodsDetailMoreActivity2 activity){
		this.goodsDetailMore2Activity = activity;
	}
	final GoodsDetailMoreActivity2 goodsDetailMore2Activity;
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		view.loadUrl(url);

		return true;
	}
}
