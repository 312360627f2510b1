/*
 * Checkbox change listener that passes the new state to applySelectAll only while the activity's
 * syncingCheck flag is true; when the flag is false the change is ignored.
 */
package com.welretra.lnyp.activity;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    
    final AddNewGoodsActivity activity;
    
    CheckedChangeListener(AddNewGoodsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(activity.syncingCheck) {
            activity.applySelectAll(isChecked);
        }
    }
}
