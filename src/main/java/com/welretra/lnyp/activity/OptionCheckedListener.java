/*
 * Checked-state listener for one payment option row. It records the option's pay type and index in
 * MyBuyFragment, then checks only the row whose view id equals that pay type.
 */
package com.welretra.lnyp.activity;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.welretra.lnyp.ui.widget.PayItemView;

class OptionCheckedListener
        implements CompoundButton.OnCheckedChangeListener
{
    OptionCheckedListener(MyBuyFragment owner, int payType, int index, LinearLayout container)
    {
        this.owner = owner;
        this.payType = payType;
        this.index = index;
        this.container = container;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // initialized works as a reentrancy guard. It is false while the loop below calls
        // setChecked, so the change events those calls fire return here without doing anything.
        if (this.owner.initialized)
        {
            this.owner.selectedPaymentId = this.payType;
            this.owner.checkedIndex = this.index;
            this.owner.initialized = false;

            for (int j = 0; j < this.container.getChildCount(); j++)
            {
                PayItemView iv = (PayItemView)this.container.getChildAt(j);
                iv.commitButton.setChecked(iv.getId() == this.owner.selectedPaymentId);
            }

            this.owner.initialized = true;
        }
    }

    final MyBuyFragment owner;
    private final int payType;
    private final int index;
    private final LinearLayout container;
}
