/*
 * Selects one payment choice when clicked. It checks the cod box, unchecks the online and balance
 * boxes in the activity's addressHolder and sets the order's paymentMode to 14.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class StandardTypeClickListener implements View.OnClickListener
{

    final OrderItemAdapter owner;

    StandardTypeClickListener(OrderItemAdapter orderItemAdapter)
    {
        owner = orderItemAdapter;
    }

    @Override
    public void onClick(final View v)
    {
        owner.activity.addressHolder.onlineCheckBox.setChecked(false);
        owner.activity.addressHolder.codCheckBox.setChecked(true);
        owner.activity.addressHolder.balanceCheckBox.setChecked(false);
        owner.activity.orderData.paymentMode = 14;
    }

}
