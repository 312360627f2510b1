package com.welretra.lnyp.adapter;

import com.welretra.lnyp.callback.ShareMarker;

/**
 * Share callback for MyGroupAdapter.shareGroupBuy; it holds the adapter and adds no methods of its
 * own.
 */
class MyGroupShareListener implements ShareMarker {
    final MyGroupAdapter adapter;

    MyGroupShareListener(MyGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
