/*
 * Handles results for the task helper list. Each message first dismisses the loading indicator and
 * ends the pull-to-refresh animation. Then code 272 rebuilds the list from the payload, and code 0
 * shows a timeout toast.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class TaskHelperHandler extends Handler {
    final TaskHelperActivity activity;
    TaskHelperHandler(TaskHelperActivity activity){
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        try {
            LoadingManager.dismiss();
            activity.pullRefreshList.onRefreshComplete();
            switch (msg.what) {
                case 0:
                    Toast.makeText(activity.hostContext, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    break;
                case 272:
                    activity.refreshHelperList(msg.obj);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(activity.hostContext, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
        } finally {
            activity.initImageLoader();
        }
    }
}
