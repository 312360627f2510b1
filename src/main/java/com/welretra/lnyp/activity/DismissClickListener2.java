/*
 * Click handler that only dismisses the given TipDialog; the MyBuyFragment reference is kept but
 * not read by the click.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.util.TipDialog;

class DismissClickListener2
        implements View.OnClickListener
{
    DismissClickListener2(MyBuyFragment owner, TipDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        this.dialog.dismiss();
    }

    final MyBuyFragment owner;
    private final TipDialog dialog;
}
