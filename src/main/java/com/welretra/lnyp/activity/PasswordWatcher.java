/*
 * Runs each password edit through FileUtils.stripQuotes, writes back any changed text, places the
 * cursor, then re-checks the finish button.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.welretra.lnyp.util.FileUtils;

class PasswordWatcher implements TextWatcher {

    final RegisterActivity activity;

    PasswordWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String afterStr = activity.passwordEdit.getText().toString();
        String content = FileUtils.stripQuotes(afterStr);
        // If filtering changed the text, the cursor goes back to the edit's start.
        if (!afterStr.equals(content)) {
            activity.passwordEdit.setText(content);
            activity.passwordEdit.setSelection(start);
        } else if (start < afterStr.length()) {
            activity.passwordEdit.setSelection(start + count);
        } else {
            activity.passwordEdit.setSelection(start);
        }
        activity.updateFinishButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
