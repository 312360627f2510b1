/*
 * Closes the area picker dialog when its cancel button is tapped. The address activity's chosen
 * province, city and area stay as they were.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.AreaPickerDialog;

class AreaCancelListener implements View.OnClickListener {

    final VisitAddressClickListener visitListener;
    private final AreaPickerDialog dialog;
    AreaCancelListener(VisitAddressClickListener visitListener,AreaPickerDialog dialog){
        this.visitListener=visitListener;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View view) {
        // A null dialog makes the click do nothing.
        if (dialog != null) dialog.cancel();
    }
}
