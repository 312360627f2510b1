/*
 * Asks the task detail screen to send its task-get request again when tapped.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class TaskDetailClickListener implements View.OnClickListener {
    final TaskDetailActivity activity;
    TaskDetailClickListener(TaskDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.requestTaskGet();
    }
}
