/*
 * Handles a tap in the sub-menu. It sets the brand and category ids from the tapped item and the
 * parent selection, updates the brand and type titles, empties the goods list and its checks, and
 * starts a page-1 load before closing the menu. Which top menu is open decides which ids are set
 * and which argument builder is used.
 */
package com.welretra.lnyp.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.model.Attachment;

import org.json.JSONArray;

class SubMenuItemClickListener implements AdapterView.OnItemClickListener {

    final AddNewGoodsActivity activity;
    
    SubMenuItemClickListener(AddNewGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextViewHolder m = (TextViewHolder) view.getTag();
        Attachment subc = m.model;
        String articleType = subc.name;

        Log.i(activity.logTag, "subc.subCategoryId=" + subc.id + ",subc.subCategoryName=" + subc.name);
        Log.i(activity.logTag, "mSort=" + activity.sortField + ",  sequence=" + activity.sortDirection);

        String [] args = null;
        // Category menu open: the category id becomes "0", and the brand id becomes the item's id,
        // or priceFilter for row 0. The type title turns red and shows typeName for row 0,
        // otherwise the item name. buildFilterArgs makes the arguments.
        if (activity.categoryMenuOpen) {
            if (position != 0) {
                activity.brandId = subc.id;
            } else {
                activity.brandId = activity.priceFilter;
            }
            activity.categoryId = "0";
            activity.brandText.setTextColor(activity.getResources().getColor(R.color.default_text_content));
            activity.typeText.setTextColor(activity.getResources().getColor(R.color.public_base_color_red));

            if (position == 0) {
                activity.typeText.setText(activity.typeName);
            } else {
                activity.typeText.setText(articleType);
            }

            activity.brandText.setText(R.string.CkGoods_title_brand);
            activity.pageIndex = 1;
            args = activity.buildFilterArgs();
        } else if (activity.brandMenuOpen) {
            if (position != 0) {
                activity.brandId = subc.id;
            } else {
                activity.brandId = "0";
            }
            activity.categoryId = activity.priceFilter;
            activity.brandText.setTextColor(activity.getResources().getColor(R.color.public_base_color_red));
            activity.typeText.setTextColor(activity.getResources().getColor(R.color.default_text_content));
            if (position == 0) {
                activity.brandText.setText(activity.brandName);
            } else {
                activity.brandText.setText(articleType);
            }
            activity.typeText.setText(R.string.CkGoods_title_type);
            activity.pageIndex = 1;
            args = activity.buildQueryArgs();
        }
        // The list and checks are cleared before the load so the page-1 result starts from an
        // empty list with no old check indexes. If neither menu flag is set, args stays null and
        // startAddTask gets null.
        activity.goodsArray = new JSONArray();
        activity.checkedMap.clear();
        activity.goodsAdapter.notifyDataSetChanged();
        activity.startAddTask(args);
        activity.closeMenu();
    }

}
