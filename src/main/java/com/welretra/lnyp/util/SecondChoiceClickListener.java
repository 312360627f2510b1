/*
 * Handles taps in the second option grid by toggling the selection and showing it in quotes. When
 * the selection is cleared, the label shows the second entry of selectedOptions with no prompt
 * prefix, unlike the first grid. The grid is then redrawn and price and stock are refreshed.
 */
package com.welretra.lnyp.util;

import android.view.View;
import android.widget.AdapterView;

class SecondChoiceClickListener implements AdapterView.OnItemClickListener {
    final ChooseInfoDialog host;

    SecondChoiceClickListener(ChooseInfoDialog dialog) {
        host = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (host.colorAdapter.toggleSelection(position)) {
            host.colorLabel.setText("\"" + host.colorAdapter.getItem(position) + "\"");
        } else {
            host.colorLabel.setText(host.selectedOptions[1]);
        }
        host.colorAdapter.notifyDataSetChanged();
        host.updatePriceAndStock();
    }
}
