/*
 * Bundles a list position and an arbitrary value with the owning MyShopAdapter.
 */
package com.welretra.lnyp.adapter;

class ItemTag {
    int position;
    Object value;
    final MyShopAdapter activity;

    ItemTag(MyShopAdapter activity) {
        this.activity = activity;
    }
}
