/*
 * Click listener that flips selectAllCheck's checked state, which in turn fires any change
 * listener set on that checkbox.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class CheckToggleClickListener implements View.OnClickListener {
    
    final AddNewGoodsActivity activity;
    
    CheckToggleClickListener(AddNewGoodsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.selectAllCheck.setChecked(!activity.selectAllCheck.isChecked());
    }
}
