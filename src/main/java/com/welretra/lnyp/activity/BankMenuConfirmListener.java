/*
 * Handles OK in the bank popup built by BankMenuRunnable. It copies the picker's selected bank
 * into bankView, recolors it, and closes the popup.
 */
package com.welretra.lnyp.activity;

import android.text.TextUtils;
import android.view.View;

import com.welretra.lnyp.ui.widget.ScrollerNumberPicker;

class BankMenuConfirmListener implements View.OnClickListener {
    BankMenuConfirmListener(BankMenuRunnable bankmenurunnable, ScrollerNumberPicker scrollernumberpicker) {
        owner = bankmenurunnable;
        picker = scrollernumberpicker;
    }

    @Override
    public void onClick(View view) {
        String s = picker.getSelectedText();
        // An empty or null selection is written as an empty string.
        if (TextUtils.isEmpty(s)) {
            s = "";
        }
        owner.activity.bankView.setText(s);
        owner.activity.bankView.setTextColor(owner.activity.getResources().getColor(17170444));
        // Clearing the field lets the next BankMenuRunnable run build a new popup. The dismiss
        // also fires BankMenuDismissListener.
        if (owner.activity.popupWindow != null) {
            owner.activity.popupWindow.dismiss();
            owner.activity.popupWindow = null;
        }
    }

    final BankMenuRunnable owner;
    private final ScrollerNumberPicker picker;
}
