/*
 * Click handler for a whole payment option row. It makes the same selection as
 * OptionCheckedListener, taking pay type and index from the clicked PayItemView.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.welretra.lnyp.ui.widget.PayItemView;

class OptionClickListener
        implements View.OnClickListener
{
    OptionClickListener(MyBuyFragment owner, PayItemView payItem, LinearLayout container)
    {
        this.owner = owner;
        this.payItem = payItem;
        this.container = container;
    }

    public void onClick(View v)
    {
        this.owner.selectedPaymentId = this.payItem.payType;
        this.owner.checkedIndex = this.payItem.index;
        // Clearing initialized first makes the OptionCheckedListener callbacks fired by setChecked
        // below do nothing; it is set back once every row is updated.
        this.owner.initialized = false;

        for (int j = 0; j < this.container.getChildCount(); j++)
        {
            PayItemView iv = (PayItemView)this.container.getChildAt(j);
            // Rows are matched by view id, so each PayItemView's id must equal its pay type for
            // the right row to stay checked.
            iv.commitButton.setChecked(iv.getId() == this.owner.selectedPaymentId);
        }

        this.owner.initialized = true;
    }

    final MyBuyFragment owner;
    private final PayItemView payItem;
    private final LinearLayout container;
}
