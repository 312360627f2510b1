/*
 * Closes the task helper detail screen through the activity's finishSelf when tapped.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class TaskHelperDetailClickListener implements View.OnClickListener {
    final TaskHelperDetailActivity activity;
    TaskHelperDetailClickListener(TaskHelperDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.finishSelf();
    }
}
