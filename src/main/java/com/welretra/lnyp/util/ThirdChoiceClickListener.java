/*
 * Handles taps in the third option grid by toggling the selection and showing it in quotes. When
 * the selection is cleared, the label shows the third entry of selectedOptions with no prompt
 * prefix. The grid is then redrawn and price and stock are refreshed.
 */
package com.welretra.lnyp.util;

import android.view.View;
import android.widget.AdapterView;

class ThirdChoiceClickListener implements AdapterView.OnItemClickListener {
    final ChooseInfoDialog host;

    ThirdChoiceClickListener(ChooseInfoDialog dialog) {
        host = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (host.packageAdapter.toggleSelection(position)) {
            host.packageLabel.setText("\"" + host.packageAdapter.getItem(position) + "\"");
        } else {
            host.packageLabel.setText(host.selectedOptions[2]);
        }
        host.packageAdapter.notifyDataSetChanged();
        host.updatePriceAndStock();
    }
}
