package com.welretra.lnyp.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the page inside this WebView.
 */
class WebViewClientImpl extends WebViewClient {
  final WebActivity owner;

  WebViewClientImpl(WebActivity owner) {
    this.owner = owner;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Loading the link here and returning true keeps the system from handing it to another app.
    view.loadUrl(url);
    return true;
  }
}
