/*
 * Wraps the order remark EditText together with the confirm-order activity that owns it.
 */
package com.welretra.lnyp.activity;

import android.widget.EditText;

public class RemarkEditHolder
{
    EditText remarkEdit;
    final VisitConfirmOrderActivity activity;

    public RemarkEditHolder(VisitConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

}
