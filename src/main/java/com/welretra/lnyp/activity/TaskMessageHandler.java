/*
 * Handles NewTaskFragment's messages. It dismisses the loading dialog and ends the pull-to-refresh
 * animation. Code 274 hands the payload to handleTaskList, and code 0 shows a timeout toast.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class TaskMessageHandler extends Handler {
    final NewTaskFragment fragment;

    TaskMessageHandler(NewTaskFragment newTaskFragment) {
        this.fragment = newTaskFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            LoadingManager.dismiss();
            this.fragment.pullList.onRefreshComplete();
            switch (msg.what) {
                case 0:
                    Toast.makeText(this.fragment.context, this.fragment.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    break;
                case 274:
                    this.fragment.handleTaskList(msg.obj);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception, including a malformed list reply, shows the same timeout toast.
            Toast.makeText(this.fragment.context, this.fragment.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
        } finally {
            // The finally block always clears loadTask, even for codes that are not list replies,
            // so the next loadTasks call can start.
            this.fragment.cancelLoad();
        }
    }
}
