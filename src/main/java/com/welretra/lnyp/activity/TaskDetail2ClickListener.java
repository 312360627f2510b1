/*
 * Closes the second task detail screen through the activity's finishSelf when tapped.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class TaskDetail2ClickListener implements View.OnClickListener {
    final TaskDetailActivity2 activity;
    TaskDetail2ClickListener(TaskDetailActivity2 activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.finishSelf();
    }
}
