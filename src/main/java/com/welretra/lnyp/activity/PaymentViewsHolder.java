/*
 * Holds the title, icon and check box for each of three payment choices (online, cod and balance),
 * plus the online description and the owning confirm-order activity.
 */
package com.welretra.lnyp.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class PaymentViewsHolder
{
    TextView onlineTitle;
    ImageView onlineIcon;
    TextView onlineDesc;
    CheckBox onlineCheckBox;
    ImageView codIcon;
    TextView codTitle;
    CheckBox codCheckBox;
    ImageView balanceIcon;
    TextView balanceTitle;
    CheckBox balanceCheckBox;

    final VisitConfirmOrderActivity activity;

    public PaymentViewsHolder(VisitConfirmOrderActivity activity)
    {
        this.activity = activity;
    }
}
