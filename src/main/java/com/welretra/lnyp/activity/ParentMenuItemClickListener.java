/*
 * Handles a tap in the brand menu: it highlights the tapped row, then either resets the filters
 * for row 0 or opens the sub-menu for the tapped brand group.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.model.OrderGroup;

class ParentMenuItemClickListener implements AdapterView.OnItemClickListener {

    final AddNewGoodsActivity activity;
    
    ParentMenuItemClickListener(AddNewGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.brandAdapter.setSelectedPosition(position);
        activity.brandAdapter.notifyDataSetInvalidated();

        // Row 0 sets both category and brand ids to "0", calls resetQuery, and shows the default
        // brand title in red.
        if (position == 0) {
            activity.categoryId = "0";
            activity.brandId = "0";
            activity.resetQuery();
            activity.brandText.setText(R.string.CkGoods_title_brand);
            activity.brandText.setTextColor(activity.getResources().getColor(R.color.public_base_color_red));
        } else {
            // The group is read from the view's holder because the adapter's getItem returns null.
            // Its name goes into priceFilter and its code into brandName, which
            // SubMenuItemClickListener uses for its first row.
            OrderGroup category = ((ParentMenuHolder) view.getTag()).category;
            activity.priceFilter = category.name;
            activity.brandName = category.code;
            // A group with no sub-items leaves queryMode and the sub-menu as they were.
            if (category.items.size() > 0) {
                // 更换品牌中的List中的数据
                activity.queryMode = 2;
                activity.sonMenuList.setVisibility(View.VISIBLE);
                activity.sonMenuList.setOnItemClickListener(new SubMenuItemClickListener(activity));
                activity.sonMenuList.setAdapter(new SubMenuAdapter(activity, activity.context, category.items));
            }
        }
    }

}
