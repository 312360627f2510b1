/*
 * Keeps links inside the web view, except links that start with the task URL prefix, which open
 * the goods detail screen instead.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welretra.lnyp.util.AppConstants;

class TaskDetail2WebViewClient extends WebViewClient {
    final TaskDetailActivity2 activity;
    TaskDetail2WebViewClient(TaskDetailActivity2 activity){
        this.activity=activity;
    }
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(AppConstants.taskUrl)) {
            Intent intent = new Intent(activity.hostContext, GoodsDetailActivity.class);
            // The id extra is the text after the last slash, so a URL ending in "/123" passes
            // "123".
            intent.putExtra("id", url.substring(url.lastIndexOf("/") + 1));
            activity.startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        // Returning true tells the web view that the app has handled the URL itself.
        return true;
    }
}
