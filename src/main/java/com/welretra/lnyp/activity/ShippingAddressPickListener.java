package com.welretra.lnyp.activity;

import android.widget.TextView;

import com.welretra.lnyp.model.Region;
import com.welretra.lnyp.ui.widget.TextUpdater;

/**
 * Stores the picked province, city and area names and codes on the activity, then shows them
 * joined by spaces.
 */
class ShippingAddressPickListener implements TextUpdater {
    ShippingAddressPickListener(RegionPickerClickListener region) {
        owner = region;
    }

    @Override
    public void update(TextView textview, Region region, Region region1, Region region2, String s) {
        // A null level keeps the value picked earlier for that level.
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
        // Example: "Hubei", "Wuhan" and "Hongshan" give "Hubei Wuhan Hongshan". Any field never
        // set appears as "null".
        String s1 = (new StringBuilder(String.valueOf(owner.activity.province))).append(" ").toString();
        String s2 = (new StringBuilder(String.valueOf(s1))).append(owner.activity.city).toString();
        String s3 = (new StringBuilder(String.valueOf(s2))).append(" ").toString();
        String s4 = (new StringBuilder(String.valueOf(s3))).append(owner.activity.deliveryArea).toString();
        owner.activity.setAddressText(s4);
    }

    final RegionPickerClickListener owner;
}
