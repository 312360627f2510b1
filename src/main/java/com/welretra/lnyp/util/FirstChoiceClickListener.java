/*
 * Handles taps in the first option grid of ChooseInfoDialog by toggling the selection. The label
 * shows the chosen value in quotes, or, when cleared, a string resource followed by the first
 * entry of selectedOptions. The grid is then redrawn and price and stock are refreshed.
 */
package com.welretra.lnyp.util;

import android.view.View;
import android.widget.AdapterView;

import com.welretra.lnyp.R;

class FirstChoiceClickListener implements AdapterView.OnItemClickListener {
    final ChooseInfoDialog host;

    FirstChoiceClickListener(ChooseInfoDialog dialog) {
        host = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (host.unitAdapter.toggleSelection(position)) {
            host.unitLabel.setText("\"" + host.unitAdapter.getItem(position) + "\"");
        } else {
            host.unitLabel.setText(host.context.getString(R.string.ChooseInfoDialog_select) + host.selectedOptions[0]);
        }
        host.unitAdapter.notifyDataSetChanged();
        host.updatePriceAndStock();
    }
}
