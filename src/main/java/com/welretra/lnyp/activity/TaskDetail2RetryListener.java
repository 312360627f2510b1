/*
 * Asks the second task detail screen to send its task-get request again when tapped.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class TaskDetail2RetryListener implements View.OnClickListener {
    final TaskDetailActivity2 activity;
    TaskDetail2RetryListener(TaskDetailActivity2 activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.requestTaskGet();
    }
}
