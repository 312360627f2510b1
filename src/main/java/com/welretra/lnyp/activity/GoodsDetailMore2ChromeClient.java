/*
 * WebChromeClient for GoodsDetailMoreActivity2 that keeps the default JavaScript alert handling.
 * When the application cache is full, it grants a new quota of twice the space needed: asking for
 * 1 MB yields 2 MB.
 */
package com.welretra.lnyp.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class GoodsDetailMore2ChromeClient extends WebChromeClient {
	
	GoodsDetailMore2ChromeClient(GoodsDetailMoreActivity2 activity){
		this.goodsDetailMore2Activity = activity;
	}
	final GoodsDetailMoreActivity2 goodsDetailMore2Activity;
	
	@Override  
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {  
	    return super.onJsAlert(view, url, message, result);  
	}  

    @Override
	public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater)
	{
		quotaUpdater.updateQuota(spaceNeeded * 2);
	}
}
