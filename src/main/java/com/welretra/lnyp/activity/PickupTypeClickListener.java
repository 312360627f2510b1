/*
 * Selects one payment choice when clicked. It checks the balance box, unchecks the online and cod
 * boxes in the activity's addressHolder and sets the order's paymentMode to 97.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class PickupTypeClickListener implements View.OnClickListener
{

    final OrderItemAdapter owner;

    PickupTypeClickListener(OrderItemAdapter orderItemAdapter)
    {
        owner = orderItemAdapter;
    }

    @Override
    public void onClick(final View v)
    {
        owner.activity.addressHolder.onlineCheckBox.setChecked(false);
        owner.activity.addressHolder.codCheckBox.setChecked(false);
        owner.activity.addressHolder.balanceCheckBox.setChecked(true);
        owner.activity.orderData.paymentMode = 97;
    }

}
