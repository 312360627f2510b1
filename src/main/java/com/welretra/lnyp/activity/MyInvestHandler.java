/*
 * Applies the results of the invest-list task to MyInvestActivity. A code-1000 reply goes to
 * handleResult, while failures complete the refresh and cancel the task. The loading dialog is
 * closed first on every message, and any exception is dropped without a message.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class MyInvestHandler extends Handler {
    final MyInvestActivity activity;

    MyInvestHandler(MyInvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject res = null;
        LoadingManager.dismiss();
        try {
            if (msg.obj != null) {
                res = new JSONObject(msg.obj.toString());
                // The value is unused, but a reply without a Message key throws here and skips the
                // switch entirely.
                res.getString("Message");
            }
            switch (msg.what) {
                // investTask is cleared before the code check, so a new fetch can start even when
                // the reply code is not 1000.
                case 2271:
                    this.activity.investTask = null;
                    int code = res.getInt("ResultCode");
                    this.activity.pullListView.onRefreshComplete();
                    if (code == 1000) {
                        this.activity.handleResult(res);
                        return;
                    }
                    return;
                // Network failure: stop the refresh, show a timeout toast and drop the task.
                case 0:
                    this.activity.pullListView.onRefreshComplete();
                    Toast.makeText(this.activity, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    this.activity.cancelInvestTask();
                    return;
                case 155:
                    this.activity.cancelInvestTask();
                    return;
                // Clears the task without reading the reply, so another fetch can start.
                case 2272:
                    this.activity.pullListView.onRefreshComplete();
                    this.activity.investTask = null;
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }
}
