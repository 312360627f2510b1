/*
 * On click, starts the loading indicator with the activity's context and taskHandler, then asks
 * the activity to send the SMS code.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.LoadingManager;

class RegisterSubmitListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingManager.start(activity.context, activity.taskHandler);
        activity.sendSmsCode();
    }
}
