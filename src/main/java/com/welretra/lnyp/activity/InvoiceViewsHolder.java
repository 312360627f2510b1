/*
 * Keeps the invoice section's personal and company choice boxes, its title and tax-number fields
 * and two text views, together with the confirm-order activity.
 */
package com.welretra.lnyp.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class InvoiceViewsHolder
{
    CheckBox personalCheckBox;
    CheckBox companyCheckBox;
    EditText titleEdit;
    EditText taxNoEdit;
    TextView noteView;
    TextView totalView;

    final VisitConfirmOrderActivity activity;

    public InvoiceViewsHolder(VisitConfirmOrderActivity activity)
    {
        this.activity = activity;
    }
}
