package com.welretra.lnyp.activity;

import android.view.View;

/**
 * Click handler that takes no action.
 */
class ConfirmCancelListener implements View.OnClickListener {

    final RegisterActivity activity;

    ConfirmCancelListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
