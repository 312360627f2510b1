/*
 * Opens an area picker that starts at the address activity's current province, city and area. Its
 * cancel button closes the picker, and its confirm button writes the choice back to the activity.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.dialog.AreaPickerDialog;

class VisitAddressClickListener implements View.OnClickListener {
    final VisitAddAddressActivity activity;
    VisitAddressClickListener(VisitAddAddressActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        AreaPickerDialog dialog = new AreaPickerDialog(activity.context, activity.province, activity.city, activity.deliveryArea, true);
        dialog.setCancelListener(new AreaCancelListener(this,dialog));
        dialog.setOkListener(new AreaConfirmListener(this,dialog));
        dialog.show();
    }
}
