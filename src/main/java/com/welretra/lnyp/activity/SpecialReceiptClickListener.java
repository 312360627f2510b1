/*
 * Toggles receipt type 2 when the card checkbox is clicked. If type 2 is current, both boxes are
 * cleared and receiptType becomes 0. Otherwise only cardCheck is checked and receiptType becomes
 * 2. Unchecking cashCheck can run ReceiptToggleListener, which hides the amount field.
 */
package com.welretra.lnyp.activity;

import android.util.Log;
import android.view.View;

class SpecialReceiptClickListener implements View.OnClickListener {
    final ConfirmOrderAdapter adapter;

    SpecialReceiptClickListener(ConfirmOrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        if (adapter.activity.commitMessage.receiptType == 2) {
            adapter.activity.receiptHolder.cashCheck.setChecked(false);
            adapter.activity.receiptHolder.cardCheck.setChecked(false);
            adapter.activity.commitMessage.receiptType = 0;
        } else {
            adapter.activity.receiptHolder.cashCheck.setChecked(false);
            adapter.activity.receiptHolder.cardCheck.setChecked(true);
            adapter.activity.commitMessage.receiptType = 2;
        }
        Log.i("confirmorder",
                "#####commitMessage.receiptType=" +
                        adapter.activity.commitMessage.receiptType);
    }
}
