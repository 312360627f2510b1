/*
 * Back listener that finishes the reset-password activity and then sets its slide transition,
 * which must follow finish to apply to this exit.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;

class ResetPwdBackListener implements View.OnClickListener {

    final ResetPwdActivity activity;

    ResetPwdBackListener(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
