/*
 * Attaches a ShareMarker callback to a ShopShowActivity; it adds no behaviour of its own.
 */
package com.welretra.lnyp.activity;

import com.welretra.lnyp.callback.ShareMarker;

class ShopShowCallback implements ShareMarker {
    final ShopShowActivity activity;
    
    ShopShowCallback(ShopShowActivity activity) {
	this.activity = activity;
    }
}
