/*
 * Records the adapter position of the touched view when the finger lifts. It stores that position
 * in the owning OrderItemAdapter's focusedPosition and does not consume the touch.
 */
package com.welretra.lnyp.activity;

import android.view.MotionEvent;
import android.view.View;

class ActiveIndexTouchListener implements View.OnTouchListener
{
    /**
     * The adapter position this listener reports. It is fixed when the listener is built.
     */
    private final int index;

    ActiveIndexTouchListener(OrderItemAdapter adapter, int currentIndex)
    {
        owner = adapter;
        index = currentIndex;
    }

    final OrderItemAdapter owner;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            owner.focusedPosition = index;
        }
        // Returning false leaves the event unconsumed, so the view and its other listeners still
        // get the touch.
        return false;
    }
}
