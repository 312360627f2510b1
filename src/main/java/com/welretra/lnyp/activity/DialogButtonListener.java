/*
 * Dialog button handler for MyBuyFragment. When the fragment's selectedPaymentId is 115 it asks
 * for confirmation through showPayConfirm; otherwise it pays the order directly.
 */
package com.welretra.lnyp.activity;

import android.content.DialogInterface;

class DialogButtonListener
        implements DialogInterface.OnClickListener
{
    DialogButtonListener(MyBuyFragment owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if (this.owner.selectedPaymentId == 115)
        {
            this.owner.showPayConfirm(dialog);
        }
        else
        {
            this.owner.payOrder(dialog);
        }
    }

    final MyBuyFragment owner;
}
