package com.welretra.lnyp.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a file link of the page to the system, which downloads it.
 */
class DownloadListenerImpl implements DownloadListener {
  final WebActivity owner;

  DownloadListenerImpl(WebActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    // Only the URL is used; if no app handles it, startActivity throws ActivityNotFoundException.
    owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
