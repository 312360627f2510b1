/*
 * Handles network results for the task helper detail screen after dismissing the loading
 * indicator. Code 271 clears the strategy load task and shows the strategy from the payload, while
 * code 0 shows a timeout toast.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class TaskHelperDetailHandler extends Handler {
    final TaskHelperDetailActivity activity;
    TaskHelperDetailHandler(TaskHelperDetailActivity activity){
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
                case 271:
                    activity.cancelStrategyLoad();
                    activity.refreshStrategy(msg.obj);
                    break;
                default:
            }
        } catch (Exception e) {
            activity.initImageLoader();
            Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
        }
    }
}
