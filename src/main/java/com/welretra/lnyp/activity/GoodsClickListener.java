/*
 * Dispatches clicks on AddNewGoodsActivity's goods list. The price, sales and rebates tabs each
 * keep a direction that returns when the tab is chosen again and flips on repeated taps. The stock
 * tab sorts only when it is not already selected. The two title buttons open or close the category
 * and brand menus, loading their lists first when those are empty. Every sort tab closes any open
 * menu before calling sortGoodsBy.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;

class GoodsClickListener implements View.OnClickListener {
    GoodsClickListener(AddNewGoodsActivity addnewgoodsactivity) {
        activity = addnewgoodsactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        default:
            return;
        // Taps on the menu background or the top bar only close the menu.
        case R.id.lay_menu_bg:
        	activity.closeMenu();
            return;
        case R.id.lay_topbar:
        	activity.closeMenu();
            return;
        case R.id.tv_price:
            boolean flag3;
            boolean flag5;
            boolean flag6;
            // showSales is false only right after a price sort, so a repeat tap reads the current
            // priceSortDesc and a return from another tab reads autoRefresh. autoRefresh keeps the
            // value from before the last flip, so returning restores the last price direction. For
            // example, priceSortDesc true, then sales, then price gives flag3 false and
            // priceSortDesc true again.
            if (activity.showSales) {
                flag3 = activity.autoRefresh;
            } else {
                flag3 = activity.priceSortDesc;
            }
            activity.priceSortDesc = flag3;
            activity.autoRefresh = activity.priceSortDesc;
            // Flips the direction and mirrors it as 1 or 0 in pageSize, which becomes
            // sortDirection: false becomes true with 1, and true becomes false with 0.
            if (!activity.priceSortDesc) {
            	activity.pageSize = 1;
                flag5 = true;
            } else {
            	activity.pageSize = 0;
                flag5 = false;
            }
            activity.priceSortDesc = flag5;
            // The other tabs' flags are set to true and this one's to false, which marks price as
            // the last sort for the next tap.
            activity.sortDirection = activity.pageSize;
            activity.showSales = false;
            flag6 = true;
            activity.showRebates = true;
            activity.showType = true;
            activity.showBrand = flag6;
            activity.updateSortViews(R.id.tv_price);
            if (activity.brandMenuOpen)
            	activity.closeBrandMenu();
            if (activity.categoryMenuOpen)
            	activity.closeCategoryMenu();
            activity.sortGoodsBy(3);
            return;
        case R.id.tv_sales:
            // Same scheme as price: showType is false only right after a sales sort, showPrice
            // remembers the value from before the flip, and maxPages holds the 1 or 0 direction.
            boolean flag = activity.showType;
            boolean flag1;
            boolean flag2;
            if (flag) {
                flag1 = activity.showPrice;
            } else {
                flag1 = activity.saleSortDesc;
            }
            activity.saleSortDesc = flag1;
            activity.showPrice = activity.saleSortDesc;
            if (!activity.saleSortDesc)
            {
            	activity.maxPages = 1;
                flag2 = true;
            }
            else
            {
            	activity.maxPages = 0;
                flag2 = false;
            }
            activity.saleSortDesc = flag2;
            activity.sortDirection = activity.maxPages;
            activity.showSales = true;
            activity.showRebates = true;
            activity.showType = false;
            activity.showBrand = true;
            activity.updateSortViews(R.id.tv_sales);
            if (activity.brandMenuOpen)
            	activity.closeBrandMenu();
            if (activity.categoryMenuOpen)
            	activity.closeCategoryMenu();
            activity.sortGoodsBy(4);
            return;
        case R.id.tv_rebates:
            boolean flag7;
            boolean flag9;
            boolean flag10;
            // Same scheme again: showRebates is false only right after a rebates sort, keepScroll
            // is the memory, and rowCount holds the 1 or 0 direction.
            if (activity.showRebates) {
                flag7 = activity.keepScroll;
            } else {
                flag7 = activity.rebatesSortDesc;
            }
            activity.rebatesSortDesc = flag7;
            activity.keepScroll = activity.rebatesSortDesc;
            if (!activity.rebatesSortDesc) {
            	activity.rowCount = 1;
                flag9 = true;
            } else {
            	activity.rowCount = 0;
                flag9 = false;
            }
            activity.rebatesSortDesc = flag9;
            activity.sortDirection = activity.rowCount;
            activity.showSales = true;
            activity.showRebates = false;
            flag10 = true;
            activity.showType = true;
            activity.showBrand = flag10;
            activity.updateSortViews(R.id.tv_rebates);
            if (activity.brandMenuOpen)
            	activity.closeBrandMenu();
            if (activity.categoryMenuOpen)
            	activity.closeCategoryMenu();
            activity.sortGoodsBy(2);
            return;
        // Stock leaves the switch and is handled after it, with no direction to toggle.
        case R.id.tv_stock:
            break;
        case R.id.radio_type:
        // Both ids share this path. An open brand menu is closed first, and then the category menu
        // is toggled: closed if open, otherwise loaded when categoryList is null or empty, or else
        // shown.
        case R.id.title_layout_left:
        	activity.updateSortViews(R.id.title_layout_left);
            if (activity.brandMenuOpen)
            	activity.closeBrandMenu();
            if (activity.categoryMenuOpen)
            	activity.closeCategoryMenu();
            else
            if (activity.categoryList == null || activity.categoryList.size() <= 0)
            {
            	activity.loadCategories();
            } else
            {
            	activity.showCategoryMenu();
            }
            return ;
        case R.id.radio_sale:
        case R.id.title_layout_right:
        	activity.updateSortViews(R.id.title_layout_right);
            if (activity.categoryMenuOpen)
            	activity.closeCategoryMenu();
            // Mirror of the category case: an open category menu is closed, and then the brand
            // menu is closed if open, brands are fetched when brandList is null or empty, or else
            // initImageLoader runs.
            if (activity.brandMenuOpen)
            	activity.closeBrandMenu();
            else
            if (activity.brandList == null || activity.brandList.size() <= 0)
            {
            	activity.refreshBrands();
            } else
            {
            	activity.initImageLoader();
            }
            
            return;
        case R.id.ll_search:
            activity.resetAndReloadByCategory();
            return;
        // flagT is set before submitSelected runs.
        case R.id.btn_pay_bill:
            activity.flagT = true;
        	activity.submitSelected();
        	return;
        	
        }
        // Sorting by stock runs only when sortViewId is not already tv_stock, so repeated taps do
        // not reload.
        if (activity.sortViewId != R.id.tv_stock)
        {
        	activity.updateSortViews(R.id.tv_stock);
        	activity.sortGoodsBy(0);
        }
        return;
    }

    final AddNewGoodsActivity activity;
}
