/*
 * Handles a tap in the category menu: it highlights the tapped row, then either clears the filters
 * for row 0 or opens the sub-menu for the tapped category.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.model.OrderInfo;

class TypeMenuItemClickListener implements AdapterView.OnItemClickListener {

    final AddNewGoodsActivity activity;
    
    TypeMenuItemClickListener(AddNewGoodsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.categoryAdapter.setSelectedPosition(position);
        activity.categoryAdapter.notifyDataSetInvalidated();

        // Row 0 sets both category and brand ids to "0", calls resetQuery, and shows the default
        // type title in red.
        if (position == 0) {
            activity.categoryId = "0";
            activity.brandId = "0";
            activity.resetQuery();
            activity.typeText.setText(R.string.CkGoods_title_type);
            activity.typeText.setTextColor(activity.getResources().getColor(R.color.public_base_color_red));
        } else {
            // The category comes from the view's holder. Its name goes into priceFilter, which
            // SubMenuItemClickListener uses as the brand id when the sub-menu's first row is
            // tapped.
            OrderInfo category = ((TypeMenuHolder) view.getTag()).childCategory;
            activity.priceFilter = category.name;
            // With sub-items, queryMode becomes 3 and typeName takes the category's code, which is
            // shown as the title when the sub-menu's first row is picked. With none, nothing else
            // changes.
            if (category.items.size() > 0) {
                // 显示子分类列表
                activity.queryMode = 3;
                activity.typeName = category.code;
                activity.sonMenuList.setVisibility(View.VISIBLE);
                activity.sonMenuList.setOnItemClickListener(new SubMenuItemClickListener(activity));
                activity.sonMenuList.setAdapter(new SubMenuAdapter(activity, activity.context, category.items));
            }
        }

    }
}
