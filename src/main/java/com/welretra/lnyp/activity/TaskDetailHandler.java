/*
 * Handles network results for the task detail screen after dismissing the loading indicator. Code
 * 270 clears the load task and shows the task, code 273 clears the get task and applies its
 * result, and code 0 shows a timeout toast.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class TaskDetailHandler extends Handler {
    final TaskDetailActivity activity;
    TaskDetailHandler(TaskDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        try {
            LoadingManager.dismiss();
            switch (msg.what) {
                case 0:
                    activity.initImageLoader();
                    Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    break;
                case 270:
                    activity.cancelTaskLoad();
                    activity.refreshTask(msg.obj);
                    break;
                case 273:
                    activity.cancelTaskGet();
                    activity.refreshTaskGet(msg.obj);
                    break;
                default:
            }
        } catch (Exception e) {
            activity.initImageLoader();
            Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
        }
    }
}
