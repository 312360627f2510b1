/*
 * Handles response messages for AddNewGoodsActivity. It parses each message's obj as JSON object
 * text, then branches on msg.what to update the activity's shared state (goodsArray, checkedMap,
 * pageIndex, submitTask, categoryTask, brandList, categoryList) and its list and empty-state
 * views. The cases that add data replace or append goods, then notify goodsAdapter. The error
 * cases dismiss the LoadingManager dialog, end the pull-to-refresh and show the timeout toast. Any
 * exception thrown inside a case, such as a missing JSON key, reaches the outer catch, which shows
 * the timeout toast and calls cancelTasks.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.PrefsHelper;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class AddGoodsMessageHandler extends Handler {

    /**
     * Activity whose fields this handler reads and changes directly; it is fixed at construction.
     */
    final AddNewGoodsActivity activity;

    AddGoodsMessageHandler(AddNewGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject object;
        try {
            // The check runs before the switch, so every case needs a non-null obj; a message
            // without one is dropped with no toast, no dismiss and no refresh completion.
            if (msg.obj == null)
                return;
            // obj's text must be a JSON object; anything else throws JSONException into the outer
            // catch.
            object = new JSONObject(msg.obj.toString());
            switch (msg.what) {
            case 125:
                // Drops the finished submission task and shows the response's Message text; a
                // missing Message key throws into the outer catch.
                activity.submitTask = null;
                Toast.makeText(activity.context, object.getString("Message"), Toast.LENGTH_SHORT).show();
                break;
                
            case 155:
                this.activity.cancelTasks();
                break;
                
            //网络超时
            case 0:
                Toast.makeText(this.activity.context, R.string.common_network_timeout, Toast.LENGTH_SHORT).show();
                this.activity.cancelTasks();
                break;

            case 124:
                JSONArray array;
                // Marks the goods as changed, drops submitTask and resets ProgressHelper before
                // the list is compacted and reloaded.
                activity.goodsChanged = true;
                activity.submitTask = null;
                ProgressHelper.reset();
                
                // The reload arguments are rebuilt from the current queryMode so the reload keeps
                // the same filters. Modes 1, 4 and 5 build the same seven values: offset, page,
                // category id, brand id, trimmed search text, sort field, sort direction.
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
                // 清空已选中的商品
                array = new JSONArray();
                
                // Keeps only the rows whose index is not a key in checkedMap. For example, 5 goods
                // with 1 and 3 checked leave old rows 0, 2 and 4 as new rows 0 to 2. checkedMap is
                // cleared next because its indexes no longer match the compacted array.
                Set<Integer> checkedItems = activity.checkedMap.keySet();
                
                for(int i = 0; i < activity.goodsArray.length(); i++) {
                    if(!checkedItems.contains(i)) {
                        array.put(activity.goodsArray.get(i));
                    }
                }
                activity.checkedMap.clear();
                activity.goodsArray = array;
                // Runs after checkedMap is cleared and goodsArray replaced, so the count is taken
                // from the new state.
                activity.refreshSelectedCount();
                // When queryMode is not 1 to 5, args stays null and startAddTask gets null.
                activity.startAddTask(args);
                Toast.makeText(activity.context, object.getString("Message"), Toast.LENGTH_SHORT).show();
                break;
                
            case 18:
                // A missing product key throws into the outer catch. A non-empty batch replaces
                // the list on page 1 and is appended on later pages. An empty batch leaves
                // goodsArray as it was. This case never notifies goodsAdapter.
                JSONArray catJson = object.getJSONArray("product");
                if(catJson.length()!=0) {
                if (activity.pageIndex == 1) {
                    activity.goodsArray = catJson;
                } else {
                    int size = catJson.length();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            activity.goodsArray.put(catJson.getJSONObject(i));
                        }
                    }
                }
                }
                break;
            //请求所有商品成功
            case 74:
                try {
                    LoadingManager.dismiss();
                    // Full reload: the list is emptied first, so if Data is the text null, is
                    // empty, or fails to parse, goodsArray stays empty and the empty-state layout
                    // replaces the list.
                    activity.goodsList.clear();
                    activity.goodsArray = new JSONArray();
                    if (!object.getString("Data").equalsIgnoreCase("null") && object.getString("Data").length() > 0) {
                        JSONArray jsonArray = object.getJSONArray("Data");
                        activity.goodsArray = jsonArray;
                    }
                    // Page 1 is set with every reload, so the next pull asks for page 2.
                    activity.pageIndex = 1;
                    if (activity.goodsArray.length() == 0) {
                        activity.nullGoodsLayout.setVisibility(View.VISIBLE);
                        activity.pullListView.setVisibility(View.GONE);

                    } else {
                        activity.nullGoodsLayout.setVisibility(View.GONE);
                        activity.pullListView.setVisibility(View.VISIBLE);
                    }
                    // Checks are cleared because their indexes referred to the list that was just
                    // replaced.
                    activity.checkedMap.clear();
                    activity.goodsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(activity.context, R.string.common_network_timeout, Toast.LENGTH_SHORT).show();
                }
                // Sits outside the inner try so the refresh indicator stops whether or not parsing
                // succeeded.
                activity.pullListView.onRefreshComplete();
                break;

            //请求所有商品异常
            case 75:
                LoadingManager.dismiss();
                // Resets the page so a later pull starts again from page 2.
                activity.pageIndex = 1;
                Toast.makeText(activity.context, R.string.common_network_timeout, Toast.LENGTH_SHORT).show();
                activity.pullListView.onRefreshComplete();
                break;

            //加载商品成功
            case 76:
                LoadingManager.dismiss();
                try {
                    // Starts empty so that a Data value that is the text null, or is empty, counts
                    // as a page with no goods.
                    JSONArray jsonArray =new JSONArray();
                    if (!object.getString("Data").equalsIgnoreCase("null") && object.getString("Data").length() > 0) {
                        jsonArray = object.getJSONArray("Data");
                    }

                    if (jsonArray.length() == 0) {
                        // An empty page steps pageIndex back so the next pull asks for the same
                        // page again. For example, a pull that moved 3 to 4 and got nothing
                        // returns it to 3.
                        activity.pageIndex = activity.pageIndex - 1;
                        Toast.makeText(activity.context, R.string.addgoods_nomore_goods, Toast.LENGTH_SHORT).show();
                    } else {
                        if (jsonArray.length() > 0) {
                            int size = activity.goodsArray.length();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                // An item is appended only when its JSON text does not already
                                // occur within the text of the whole array, which skips rows
                                // repeated across pages; size tracks the next free index.
                                if (!activity.goodsArray.toString().contains(jsonArray.get(j).toString())) {
                                    activity.goodsArray.put(size, jsonArray.get(j));
                                    size++;
                                }
                            }
                        }
                    }
                    activity.goodsAdapter.notifyDataSetChanged();
                    activity.pullListView.onRefreshComplete();
                } catch (Exception e) {
                    // On this path the message is logged and shown, and the refresh-complete call
                    // above is not reached.
                    Log.e(activity.logTag, e.toString());
                    Toast.makeText(activity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            //加载商品异常
            case 77:
                LoadingManager.dismiss();
                activity.pullListView.onRefreshComplete();
                Toast.makeText(activity.context, R.string.common_network_timeout, Toast.LENGTH_SHORT).show();
                break;

            //请求品牌成功
            case 70:
                // brandList is always replaced; the menu-dependent step runs only while the brand
                // menu is open.
                activity.brandList = activity.parseBrands(object);
                if (activity.brandMenuOpen) {
                    activity.initImageLoader();
                }
                break;

            //请求分类成功
            case 72:
                activity.categoryTask = null;
                // The raw Data text is saved under category_data before it is parsed, so it is
                // stored even if parseCategories then throws.
                PrefsHelper.getInstance(activity.context).putString("category_data",
                    object.getString("Data"));
                activity.categoryList = activity.parseCategories(object
                    .getJSONArray("Data"));
                if (activity.categoryMenuOpen) {
                    activity.showCategoryMenu();
                }
                break;

            default:
                // Any other code only dismisses the loading dialog and ends the refresh, whatever
                // obj holds.
                LoadingManager.dismiss();
                activity.pullListView.onRefreshComplete();
                break;

            }
        } catch (Exception e) {
            // Any failure inside the switch ends here: it shows the timeout toast and calls
            // cancelTasks.
            e.printStackTrace();
            Toast.makeText(activity.context, R.string.common_network_timeout, Toast.LENGTH_SHORT).show();

            activity.cancelTasks();
        }
    }
}
