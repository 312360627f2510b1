/*
 * Click handler for one background tile: it stores the tile's id as the BgPickerAdapter's
 * selection and redraws the list, so the check mark moves to that tile.
 */
package com.welretra.lnyp.adapter;

import android.view.View;

class BgClickListener implements View.OnClickListener {
    final BgPickerAdapter adapter;
    private final int id;

    BgClickListener(BgPickerAdapter adapter, int id) {
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedId = id;
        adapter.notifyDataSetChanged();
    }
}
