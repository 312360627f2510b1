/*
 * Implements ShareMarker for the order-share screen and keeps a reference to that activity; it
 * adds no methods of its own.
 */
package com.welretra.lnyp.activity;

import com.welretra.lnyp.callback.ShareMarker;

class ShareCallbackListener implements ShareMarker {
    final OrderShareActivity activity;

    ShareCallbackListener(OrderShareActivity orderShareActivity) {
        this.activity = orderShareActivity;
    }
}
