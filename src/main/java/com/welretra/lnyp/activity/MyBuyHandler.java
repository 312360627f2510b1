/*
 * Turns the results of the buyer-order tasks into UI updates for MyBuyFragment2, keyed by
 * msg.what. List replies arrive as JSON text in msg.obj and are parsed before they reach the
 * fragment. Other codes show a toast or only close the loading dialog. The finally block runs for
 * every message, including the early returns, and resets the dialog, the refresh and all task
 * fields.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.ToastUtil;

import org.json.JSONObject;

class MyBuyHandler extends Handler {
    final MyBuyFragment2 fragment;

    MyBuyHandler(MyBuyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:
                    // A failed later page (loadTask still set) steps pageIndex back, so the next
                    // pull asks for it again.
                    if (this.fragment.loadTask != null && this.fragment.pageIndex > 1) {
                        this.fragment.pageIndex--;
                    }
                    Toast.makeText(this.fragment.context, this.fragment.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    return;
                // Only closes the dialog; the finally block does the rest.
                case 155:
                    LoadingManager.dismiss();
                    return;
                case 258:
                    LoadingManager.dismiss();
                    // msg.obj holds the reply text, and a parse error lands in the catch below.
                    MyBuyFragment2.deliverListResult(this.fragment, new JSONObject(msg.obj.toString()));
                    Log.d("aaa", "success" + msg.obj.toString());
                    return;
                case 259:
                    Log.d("aaa", "faild" + msg.obj.toString());
                    ToastUtil.show(this.fragment.context, this.fragment.getString(R.string.get_sell));
                    return;
                // Codes 302 and 304 both show the server's own Message text.
                case 302:
                    Toast.makeText(this.fragment.context, new JSONObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT).show();
                    return;
                case 304:
                    Toast.makeText(this.fragment.context, new JSONObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            // isAdded guards getString, which needs the fragment to be attached.
            if (this.fragment.isAdded()) {
                ToastUtil.show(this.fragment.context, this.fragment.getString(R.string.common_network_timeout));
            }
        } finally {
            LoadingManager.dismiss();
            this.fragment.refreshList.onRefreshComplete();
            // Clearing the tasks here is what lets the next page, pay or delivery request start.
            this.fragment.cancelTasks();
        }
    }
}
