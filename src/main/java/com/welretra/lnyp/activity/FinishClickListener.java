/*
 * Click listener that closes AddNewGoodsActivity by calling its finish, whatever view it is
 * attached to.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final AddNewGoodsActivity activity;
    
    FinishClickListener(AddNewGoodsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
