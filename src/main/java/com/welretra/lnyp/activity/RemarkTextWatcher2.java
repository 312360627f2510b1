/*
 * Copies the text of invoiceHolder.taxNoEdit into the order's receiptContent after each edit. The
 * other two callbacks do nothing.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RemarkTextWatcher2 implements TextWatcher
{
    final OrderItemAdapter owner;

    RemarkTextWatcher2(OrderItemAdapter adapter)
    {
        owner = adapter;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Re-reads the whole field each time, so receiptContent holds its text as of the last
        // edit.
        owner.activity.orderData.receiptContent = owner.activity.invoiceHolder.taxNoEdit.getText().toString();
    }

}
