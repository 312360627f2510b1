/*
 * Selects one payment choice when clicked. It checks the online box, unchecks the other two in the
 * activity's addressHolder and sets the order's paymentMode to 16, so only that box stays checked.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class ExpressTypeClickListener implements View.OnClickListener
{

    final OrderItemAdapter owner;

    ExpressTypeClickListener(OrderItemAdapter orderItemAdapter)
    {
        owner = orderItemAdapter;
    }

    @Override
    public void onClick(final View v)
    {
        owner.activity.addressHolder.onlineCheckBox.setChecked(true);
        owner.activity.addressHolder.codCheckBox.setChecked(false);
        owner.activity.addressHolder.balanceCheckBox.setChecked(false);
        owner.activity.orderData.paymentMode = 16;
    }

}
