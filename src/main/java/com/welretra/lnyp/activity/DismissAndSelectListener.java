/*
 * Click handler that closes a TipDialog and then asks MyBuyFragment to cancel the order whose code
 * was captured when the listener was built.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.util.TipDialog;

class DismissAndSelectListener
        implements View.OnClickListener
{
    DismissAndSelectListener(MyBuyFragment owner, TipDialog dialog, String orderCode)
    {
        this.owner = owner;
        this.dialog = dialog;
        this.orderCode = orderCode;
    }

    public void onClick(View v)
    {
        // With no dialog the click does nothing, so the order is not cancelled either.
        if (this.dialog != null)
        {
            this.dialog.dismiss();
            this.owner.cancelOrder(this.orderCode);
        }
    }

    final MyBuyFragment owner;
    private final TipDialog dialog;
    private final String orderCode;
}
