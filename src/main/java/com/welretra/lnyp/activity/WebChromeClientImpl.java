/*
 * Chrome client for WebActivity's WebView that keeps the default JavaScript alert handling. It
 * answers each app-cache quota request through the updater; for example, a request needing 5 MB is
 * granted 10 MB.
 */
package com.welretra.lnyp.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class WebChromeClientImpl extends WebChromeClient {
  final WebActivity owner;

  WebChromeClientImpl(WebActivity owner) {
    this.owner = owner;
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    return super.onJsAlert(view, url, message, result);
  }

  @Override
  public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
    quotaUpdater.updateQuota(requiredStorage * 2);  //扩充为所需大小的两倍
  }
}
