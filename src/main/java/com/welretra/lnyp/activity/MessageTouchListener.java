/*
 * On finger lift, stores this message row's list position in the adapter's focusedPosition, so the
 * rebuilt row asks for focus again. Returning false leaves the touch to the input.
 */
package com.welretra.lnyp.activity;

import android.view.MotionEvent;
import android.view.View;

class MessageTouchListener implements View.OnTouchListener {
    final ConfirmOrderAdapter adapter;
    private final int position;

    MessageTouchListener(ConfirmOrderAdapter adapter, final int position) {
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
