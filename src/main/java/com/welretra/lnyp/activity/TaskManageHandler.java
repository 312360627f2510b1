/*
 * Receives the ongoing task list result on the main thread for TaskManageFragment. It dismisses
 * the loading indicator and ends the refresh animation, then code 276 shows the tasks and code 0
 * shows a timeout toast.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

//处理网络事件
class TaskManageHandler extends Handler {
    final TaskManageFragment fragment;
    TaskManageHandler(TaskManageFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        try {
            LoadingManager.dismiss();
            fragment.refreshListView.onRefreshComplete();
            switch (msg.what) {
                case 0: // 网络连接超时
                    Toast.makeText(fragment.context, fragment.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    break;
                case 276:
                    fragment.showTasks(msg.obj);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(fragment.context, fragment.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
        } finally {
            // Clearing the load task on every path, even after an exception, lets the next pull
            // start a new request.
            fragment.cancelLoading();
        }
    }
}
