/*
 * Follows the cash checkbox: checking it shows the receipt amount field and unchecking it hides
 * the field. The state is stored in specialReceiptChecked, which buildReceiptView reads when it
 * binds the row again.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.CompoundButton;

class ReceiptToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ConfirmOrderAdapter adapter;

    ReceiptToggleListener(ConfirmOrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            adapter.activity.receiptHolder.amountEdit.setVisibility(View.VISIBLE);
        } else {
            adapter.activity.receiptHolder.amountEdit.setVisibility(View.GONE);
        }
        adapter.activity.specialReceiptChecked = isChecked;
    }
}
