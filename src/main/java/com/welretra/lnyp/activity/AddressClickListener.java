/*
 * Handles a tap on the receiver row. It first calls the activity's prepareOrder, then opens an
 * address page for a result. If an address is already saved, it opens the address picker;
 * otherwise it opens an empty new-address form.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 地址的监听器
 */
class AddressClickListener implements View.OnClickListener {
    /**
     * Adapter whose activity supplies the context, the saved-address state and prepareOrder.
     */
    final ConfirmOrderAdapter adapter;

    AddressClickListener(ConfirmOrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        // prepareOrder runs before either branch, so it is called whichever page opens next.
        adapter.activity.prepareOrder();
        // Both branches cast the activity's context to Activity, so that context must be an
        // Activity or a ClassCastException is thrown.
        if (adapter.activity.hasSavedAddress) {
            //有默认地址跳转至选择地址页面
            Intent intent = new Intent(adapter.activity.context, SelectAddressActivity.class);
            // The current addressId goes to the picker, and request code 2 keeps this launch apart
            // from the new-address launch.
            intent.putExtra("AddressId", adapter.activity.addressId);
            ((Activity) adapter.activity.context).startActivityForResult(intent, 2);
        } else {
            //没有默认地址跳转至新建地址页面
            Intent intent = new Intent(adapter.activity.context, AddAddressActivity.class);
            // Every address field is sent blank, with isEdit false and isdefult 1, so the form
            // opens empty for a new address under request code 1.
            intent.putExtra("page_from", "CommitOrder");
            intent.putExtra("consignee_id", "");
            intent.putExtra("receiveUserName", "");
            intent.putExtra("receiveUserTel", "");
            intent.putExtra("provice", "");
            intent.putExtra("provicecode", "");
            intent.putExtra("city", "");
            intent.putExtra("citycode", "");
            intent.putExtra("deliveryArea", "");
            intent.putExtra("deliveryAreacode", "");
            intent.putExtra("deliveryAddress", "");
            intent.putExtra("deliveryZip", "");
            intent.putExtra("isEdit", false);
            intent.putExtra("pay_usertel", "");
            intent.putExtra("pay_username", "");
            intent.putExtra("isdefult", 1);
            ((Activity) adapter.activity.context).startActivityForResult(intent, 1);
        }
    }
}
