/*
 * Takes the province, city and area chosen in the picker that AreaPickerClickListener opens,
 * stores their names in AddBankNumActivity, and shows the three names, space-separated, in its
 * address view.
 */
package com.welretra.lnyp.activity;

import android.widget.TextView;

import com.welretra.lnyp.model.Region;
import com.welretra.lnyp.ui.widget.TextUpdater;

class AreaPickListener implements TextUpdater {
    AreaPickListener(AreaPickerClickListener areapickerclicklistener) {
        parent = areapickerclicklistener;
    }

    @Override
    public void update(TextView textview, Region region, Region region1, Region region2, String s) {
        // A null level keeps the activity's earlier value, so the joined text can mix new and old
        // names.
        if (region != null) {
            parent.activity.province = region.name;
        }
        if (region1 != null) {
            parent.activity.city = region1.name;
        }
        if (region2 != null) {
            parent.activity.area = region2.name;
        }
        parent.activity.addressView.setText(parent.activity.province + " " + parent.activity.city + " " + parent.activity.area);
    }

    final AreaPickerClickListener parent;
}
