/*
 * On finger lift, records the receipt row's list position in the adapter's focusedPosition, so
 * buildReceiptView refocuses amountEdit after a rebuild. Returning false leaves the touch to the
 * field.
 */
package com.welretra.lnyp.activity;

import android.view.MotionEvent;
import android.view.View;

class ReceiptRemarkTouchListener implements View.OnTouchListener {
    final ConfirmOrderAdapter adapter;
    private final int position;

    ReceiptRemarkTouchListener(ConfirmOrderAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            adapter.focusedPosition = position;
        }
        return false;
    }
}
