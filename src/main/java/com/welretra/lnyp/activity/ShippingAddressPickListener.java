/*
 * Takes the province, city and area chosen in a region picker and stores both the name and the id
 * of each in the activity. It then joins the three names with spaces and passes them to
 * setAddressText.
 */
package com.welretra.lnyp.activity;

import android.widget.TextView;

import com.welretra.lnyp.model.Region;
import com.welretra.lnyp.ui.widget.TextUpdater;

class ShippingAddressPickListener implements TextUpdater {
    ShippingAddressPickListener(RegionPickerClickListener region) {
        owner = region;
    }

    @Override
    public void update(TextView textview, Region region, Region region1, Region region2, String s) {
        // Each level is written only when non-null; a null level keeps both the earlier name and
        // the earlier code, which can leave the codes out of step with a partial pick.
        if (region != null) {
            owner.activity.province = region.name;
            owner.activity.provinceCode = region.id;
        }
        if (region1 != null) {
            owner.activity.city = region1.name;
            owner.activity.cityCode = region1.id;
        }
        if (region2 != null) {
            owner.activity.deliveryArea = region2.name;
            owner.activity.areaCode = region2.id;
        }
        owner.activity.setAddressText(owner.activity.province + " " + owner.activity.city + " " + owner.activity.deliveryArea);
    }

    final RegionPickerClickListener owner;
}
