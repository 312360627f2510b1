/*
 * Share callback that holds a MyShopAdapter and adds no methods of its own.
 */
package com.welretra.lnyp.adapter;

import com.welretra.lnyp.callback.ShareMarker;

class ShopShareListener implements ShareMarker {

    final MyShopAdapter activity;

    ShopShareListener(MyShopAdapter activity) {
        this.activity = activity;
    }
}
