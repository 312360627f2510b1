/*
 * Text watcher that makes the reset-password activity re-check its reset button on every text
 * change; the before and after callbacks do nothing.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ResetPwdWatcher implements TextWatcher {

    final ResetPwdActivity activity;

    ResetPwdWatcher(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateResetButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
