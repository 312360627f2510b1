/*
 * Pull-to-refresh listener that loads the next page. It clears firstLoad, increments pageIndex,
 * and starts a load task with arguments built for the current queryMode. Modes 1, 4 and 5 send
 * offset, page, category id, brand id, trimmed search text, sort field and sort direction. Modes 2
 * and 3 use the activity's builder methods. Any other mode passes null to startAddTask.
 */
package com.welretra.lnyp.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final AddNewGoodsActivity activity;
    
    RefreshListener(AddNewGoodsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.firstLoad = false;
        // 加载下一页
        activity.pageIndex = activity.pageIndex + 1;
        // The page is incremented before args are built, so the request asks for the new page, for
        // example 3 after 2. The message handler steps it back if that page comes back empty.
        String[] args = null;
        switch (activity.queryMode) {
            case 1:
                args = new String[] { String.valueOf(activity.offset), String.valueOf(activity.pageIndex),  activity.categoryId, activity.brandId, activity.searchEdit.getText().toString().trim(), activity.sortField + "", activity.sortDirection + "" };
                break;
            case 2:
                args = activity.buildQueryArgs();
                break;
            case 3:
                args = activity.buildFilterArgs();
                break;
            case 4:
                args = new String[] { String.valueOf(activity.offset), String.valueOf(activity.pageIndex),  activity.categoryId, activity.brandId, activity.searchEdit.getText().toString().trim(), activity.sortField + "", activity.sortDirection + "" };
                break;
            case 5:
                args = new String[] { String.valueOf(activity.offset), String.valueOf(activity.pageIndex),  activity.categoryId, activity.brandId, activity.searchEdit.getText().toString().trim(), activity.sortField + "", activity.sortDirection + "" };
                break;
            default:
                break;
        }

        activity.startAddTask(args);
    }

}
