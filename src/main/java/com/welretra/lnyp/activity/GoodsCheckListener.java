/*
 * Checkbox listener fixed to one list position. Each change is written to the activity through
 * setItemChecked, then refreshSelectedCount is called. GoodsAdapter creates a new listener on
 * every bind because the position cannot change.
 */
package com.welretra.lnyp.activity;

import android.widget.CompoundButton;

class GoodsCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GoodsAdapter adapter;
    private final int position;
    
    GoodsCheckListener(GoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.activity.setItemChecked(position, isChecked);
        adapter.activity.refreshSelectedCount();
    }

}
