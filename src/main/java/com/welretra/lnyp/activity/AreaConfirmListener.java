/*
 * Applies the area picker's selection to the address activity when the confirm button is tapped.
 * If the dialog reports the selection as not valid, it shows a toast asking for a complete area
 * instead.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.AreaPickerDialog;

class AreaConfirmListener implements View.OnClickListener {
    final VisitAddressClickListener visitListener;
    private final AreaPickerDialog dialog;
    AreaConfirmListener(VisitAddressClickListener visitListener,AreaPickerDialog dialog){
        this.visitListener=visitListener;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View view) {
        if (!dialog.isSelectionValid()) {
            Toast.makeText(visitListener.activity.context, visitListener.activity.getString(R.string.choise_full_area), Toast.LENGTH_LONG).show();
        }
        else
        {
            // Names and codes both go into the activity's shared fields. The codes land in
            // extraTextA, extraTextB and extraTextC in province, city, county order.
            visitListener.activity.province = dialog.getProvince();
            visitListener.activity.city = dialog.getCity();
            visitListener.activity.deliveryArea = dialog.getCounty();

            visitListener.activity.extraTextA = dialog.getProvinceCode();
            visitListener.activity.extraTextB = dialog.getCityCode();
            visitListener.activity.extraTextC = dialog.getCountyCode();

            // The shown text joins the three names with single spaces, so province A, city B and
            // area C become "A B C".
            String buffer = visitListener.activity.province + " " + visitListener.activity.city + " " + visitListener.activity.deliveryArea;

            visitListener.activity.setAddressText(buffer);

            if (dialog != null) dialog.cancel();
        }
    }
}
