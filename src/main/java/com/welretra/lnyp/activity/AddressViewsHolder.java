/*
 * Groups an address row's layout, icons and text view with the confirm-order activity that owns
 * them.
 */
package com.welretra.lnyp.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddressViewsHolder
{
    LinearLayout addressLayout;
    ImageView addressIcon;
    TextView addressText;
    ImageView arrowIcon;
    final VisitConfirmOrderActivity activity;

    public AddressViewsHolder(VisitConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

}
