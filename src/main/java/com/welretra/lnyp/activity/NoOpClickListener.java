/*
 * Click handler that does nothing, so a view it is attached to takes clicks without any action.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class NoOpClickListener
        implements View.OnClickListener
{
    NoOpClickListener(MyBuyFragment owner)
    {
        this.owner = owner;
    }

    public void onClick(View v)
    {
    }

    final MyBuyFragment owner;
}
