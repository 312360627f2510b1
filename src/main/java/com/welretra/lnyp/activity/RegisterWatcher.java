/*
 * Text watcher that makes the register activity re-check its finish button on every text change;
 * the before and after callbacks do nothing.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateFinishButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
