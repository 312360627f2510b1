/*
 * Share callback that holds a MyShopAdapter and adds no methods of its own.
 */
package com.welretra.lnyp.adapter;

import com.welretra.lnyp.callback.ShareMarker;

class ShopShareCallback implements ShareMarker {

    final MyShopAdapter activity;

    ShopShareCallback(MyShopAdapter activity) {
        this.activity = activity;
    }
}
