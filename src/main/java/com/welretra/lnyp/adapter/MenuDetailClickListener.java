/*
 * Handles a popup menu item by closing the popup and showing the store dialog for the goods at the
 * captured position.
 */
package com.welretra.lnyp.adapter;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class MenuDetailClickListener implements View.OnClickListener {

    final MyShopAdapter activity;
    private final int position;

    MenuDetailClickListener(MyShopAdapter activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first, so it closes even when the lookup below fails.
        this.activity.popupWindow.dismiss();

        try {
            // The position is fixed when the listener is built, so it indexes goodsArray as it is
            // at click time; a missing index throws JSONException, which is only printed.
            JSONObject goods = this.activity.goodsArray.getJSONObject(this.position);
            this.activity.showStoreDialog(goods);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
