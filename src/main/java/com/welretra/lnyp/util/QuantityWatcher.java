/*
 * Reacts to edits of the quantity field in ChooseInfoDialog. It stores the parsed number in the
 * dialog and sets both buttons: minus is greyed and disabled below 2, and plus is greyed at or
 * above the stock read from the stock label. An entry above stock is rewritten down to the stock
 * value.
 */
package com.welretra.lnyp.util;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

import com.welretra.lnyp.R;

class QuantityWatcher implements TextWatcher {
    final ChooseInfoDialog host;

    QuantityWatcher(ChooseInfoDialog dialog) {
        host = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Empty or non-numeric text throws before the assignment; the exception is caught
            // below, so quantity and the buttons keep their last state.
            host.quantity = Integer.parseInt(host.quantityEdit.getText().toString());
            // Quantity 0 and quantity 1 get the same treatment, so minus is usable only from 2
            // upward.
            if (host.quantity < 1) {
                host.minusButton.setBackgroundResource(R.drawable.bt_minus_num_gray);
                host.minusButton.setEnabled(false);
            } else if (host.quantity < 2) {
                host.minusButton.setBackgroundResource(R.drawable.bt_minus_num_gray);
                host.minusButton.setEnabled(false);
            } else {
                host.minusButton.setBackgroundResource(R.drawable.bt_minus_num);
                host.minusButton.setEnabled(true);
            }
            String stockStr = host.stockText.getText().toString();
            // Stock is read from the label by dropping its first 4 characters and its last
            // character; for example, four prefix characters, then "25", then one suffix character
            // give 25. A label with any other shape throws, which ends the update.
            int stock = Integer.parseInt(stockStr.substring(4, stockStr.length() - 1));
            if (host.quantity > stock) {
                host.addButton.setBackgroundResource(R.drawable.bt_add_num_gray);
                // Setting the text fires this watcher again with quantity equal to stock, which
                // takes the equal branch; the cursor is then moved to the end. The plus button is
                // only greyed here, not disabled.
                host.quantityEdit.setText(stockStr.substring(4, stockStr.length() - 1));
                CharSequence charSequence = host.quantityEdit.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            } else if (host.quantity == stock) {
                host.addButton.setBackgroundResource(R.drawable.bt_add_num_gray);
            } else {
                host.addButton.setBackgroundResource(R.drawable.bt_add_num);
            }
        } catch (Exception e) {

        }
    }

}
