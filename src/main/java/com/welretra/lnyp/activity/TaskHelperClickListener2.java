/*
 * Closes the task helper screen through the activity's finishSelf when tapped.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class TaskHelperClickListener2 implements View.OnClickListener {
    final TaskHelperActivity activity;
    TaskHelperClickListener2(TaskHelperActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.finishSelf();
    }
}
