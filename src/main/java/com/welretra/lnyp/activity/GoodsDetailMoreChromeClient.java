/*
 * WebChromeClient for GoodsDetailMoreActivity that leaves JavaScript alerts to the default
 * handling. A full application cache gets a quota of double the space needed, so a 3 MB request
 * yields 6 MB.
 */
package com.welretra.lnyp.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class GoodsDetailMoreChromeClient extends WebChromeClient {
	
	GoodsDetailMoreChromeClient(GoodsDetailMoreActivity activity){
		this.goodsDetailMoreActivity = activity;
	}
	final GoodsDetailMoreActivity goodsDetailMoreActivity;
	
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
