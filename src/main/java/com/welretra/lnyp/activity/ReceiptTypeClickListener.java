/*
 * Switches the invoice request on or off with each click. Turning it on sets receiptType to 1 and
 * checks the personal box; turning it off sets receiptType to 0 and clears both boxes.
 */
package com.welretra.lnyp.activity;

import android.util.Log;
import android.view.View;

class ReceiptTypeClickListener implements View.OnClickListener
{

    final OrderItemAdapter owner;

    ReceiptTypeClickListener(OrderItemAdapter orderItemAdapter)
    {
        owner = orderItemAdapter;
    }

    @Override
    public void onClick(final View v)
    {

        // Only the value 1 counts as on. Any other value, such as the initial 0, switches to 1.
        // For example, 1 becomes 0, and 0 or 2 becomes 1.
        if (owner.activity.orderData.receiptType == 1)
        {
            //不需要发票
            owner.activity.invoiceHolder.personalCheckBox.setChecked(false);
            owner.activity.invoiceHolder.companyCheckBox.setChecked(false);
            owner.activity.orderData.receiptType = 0;
        }
        else
        {
            //需要发票
            owner.activity.invoiceHolder.personalCheckBox.setChecked(true);
            owner.activity.invoiceHolder.companyCheckBox.setChecked(false);
            owner.activity.orderData.receiptType = 1;
        }
        Log.i("confirmorder", "#####commitMessage.receiptType=" + owner.activity.orderData.receiptType);
    }
}
