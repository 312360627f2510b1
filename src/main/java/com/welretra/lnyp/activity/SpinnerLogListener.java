/*
 * County-spinner listener installed by CitySpinnerListener: on each selection it stores the county
 * name on the shared fragment and logs the province, city and county joined by hyphens, such as
 * A-B-C, at error level.
 */
package com.welretra.lnyp.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SpinnerLogListener implements AdapterView.OnItemSelectedListener {

    final CitySpinnerListener parent;
    private String tag;

    SpinnerLogListener(CitySpinnerListener listener) {
        this.parent = listener;
        // The log tag comes from RegionalDialogFragment's class name rather than this class.
        this.tag = RegionalDialogFragment.class.getName();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
            long id) {
        this.parent.owner.fragment.countyName = this.parent.owner.fragment.countySpinner.getSelectedItem().toString();
        Log.e(tag, this.parent.owner.fragment.provinceName + "-" + this.parent.owner.fragment.cityName + "-" + this.parent.owner.fragment.countyName);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
