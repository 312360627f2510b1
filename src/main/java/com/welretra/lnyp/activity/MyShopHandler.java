/*
 * Applies replies from the shop's tasks to MyShopFragment and its adapter, chosen by msg.what,
 * after closing the loading dialog. The JSON text in msg.obj is parsed once before the switch.
 * List replies clear loadTask so the next request can run, and codes 0 and 155 cancel the
 * fragment's tasks. Page replies either replace the goods list or append to it, and an empty page
 * steps pageIndex back so the same page is asked for again. Where isRefreshing guards the call,
 * the pull-to-refresh is completed only if a refresh is running.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exceptions are logged and any running refresh is completed. A null obj, which happens when
 * msg.obj was null, makes every JSON case end in that path.
 */
@SuppressLint({"HandlerLeak"})
class MyShopHandler extends Handler {
    final MyShopFragment fragment;

    MyShopHandler(MyShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject obj = null;
        int resultCode;
        LoadingManager.dismiss();
        try {
            if (msg.obj != null) {
                obj = new JSONObject(msg.obj.toString());
            }
            switch (msg.what) {
                case 0:
                    // cancelTasks cancels and clears both loadTask and secondaryTask.
                    this.fragment.cancelTasks();
                    return;
                case 15:
                    // Shop info is used only for code 1000 with non-empty Data. Data is itself
                    // JSON text, and it becomes the header's shop object.
                    resultCode = obj.getInt("ResultCode");
                    String data = obj.getString("Data");
                    if (resultCode != 1000 || data == null || data.equals("")) {
                        Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.get_shop_info_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject jsonShop = new JSONObject(data);
                    this.fragment.productAdapter.setStoreJson(jsonShop);
                    this.fragment.productList.onRefreshComplete();
                    this.fragment.productAdapter.notifyDataSetChanged();
                    // Shop info arriving clears the static flag that markProfitUpdate raises.
                    MyShopFragment.profitUpdatePending = false;
                    return;
                case 40:
                case 170:
                    // Either code only frees secondaryTask, so another DeleteProductTask can
                    // start.
                    this.fragment.secondaryTask = null;
                    return;
                case 78:
                    this.fragment.loadTask = null;
                    // Replacing reply: a non-empty Data array replaces the adapter's goods. An
                    // empty one keeps the old list and steps the page back when it is above 1.
                    JSONArray goodsList = obj.getJSONArray("Data");
                    if (goodsList == null || goodsList.length() == 0) {
                        if (this.fragment.pageIndex > 1) {
                            this.fragment.pageIndex--;
                        }
                    } else {
                        this.fragment.productAdapter.setGoodsArray(goodsList);
                        this.fragment.productAdapter.notifyDataSetChanged();
                    }
                    this.fragment.productList.onRefreshComplete();
                    return;
                case 80:
                    this.fragment.loadTask = null;
                    // Appending reply: Data of "null" or empty text means there are no more goods,
                    // which a toast reports.
                    if (obj.getString("Data").equalsIgnoreCase("null") || obj.getString("Data").equals("")) {
                        this.fragment.pageIndex--;
                        Toast.makeText(this.fragment.context, this.fragment.getString(R.string.addgoods_nomore_goods), Toast.LENGTH_SHORT).show();
                        this.fragment.productList.onRefreshComplete();
                        return;
                    }
                    JSONArray pageList = obj.getJSONArray("Data");
                    Log.i("MyShopFragment", "REFRASH_STOREPRODUCTLIST_SUCCESS.length()" + pageList.length());
                    if (pageList.length() == 0) {
                        this.fragment.pageIndex--;
                        Toast.makeText(this.fragment.context, this.fragment.getString(R.string.addgoods_nomore_goods), Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray productList = this.fragment.productAdapter.getGoodsArray();
                        int current = productList.length();
                        for (int i = 0; i < pageList.length(); i++) {
                            // Duplicates are found by text: a row is skipped when its JSON already
                            // appears inside the current list's JSON. For example, with 10 rows
                            // held and a page of 10 where 2 are already shown, the 8 new rows go
                            // to indexes 10 to 17.
                            if (!productList.toString().contains(pageList.get(i).toString())) {
                                productList.put(current, pageList.get(i));
                                current++;
                            }
                        }
                        this.fragment.productAdapter.setGoodsArray(productList);
                        this.fragment.productAdapter.notifyDataSetChanged();
                    }
                    this.fragment.productList.onRefreshComplete();
                    return;
                case 155:
                    this.fragment.cancelTasks();
                    return;
                case 252:
                    // The whole reply is stored as extra adapter data before the redraw.
                    this.fragment.productAdapter.setExtraJson(obj);
                    if (this.fragment.productList.isRefreshing()) {
                        this.fragment.productList.onRefreshComplete();
                    }
                    this.fragment.productAdapter.notifyDataSetChanged();
                    return;
                case 253:
                    if (this.fragment.productList.isRefreshing()) {
                        this.fragment.productList.onRefreshComplete();
                        return;
                    }
                    return;
                case 1015:
                    this.fragment.productList.onRefreshComplete();
                    return;
                case 2266:
                    if (this.fragment.productList.isRefreshing()) {
                        this.fragment.productList.onRefreshComplete();
                    }
                    // Sharing is turned on only when the code is 1000 and Data is the number 1;
                    // otherwise it is left as it was.
                    if (obj.getInt("ResultCode") == 1000 && obj.getInt("Data") == 1) {
                        this.fragment.productAdapter.setShareEnabled(true);
                    }
                    this.fragment.productAdapter.notifyDataSetChanged();
                    return;
                case 2267:
                    if (this.fragment.productList.isRefreshing()) {
                        this.fragment.productList.onRefreshComplete();
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            Log.e("MyShopFragment", "handleMessage failed for what=" + msg.what, e);
            // A failed appending reply steps the page back, just as an empty one does.
            if (msg.what == 80 && this.fragment.pageIndex > 1) {
                this.fragment.pageIndex--;
            }
            if (msg.what == 15) {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.get_shop_info_error), Toast.LENGTH_SHORT).show();
            }
            if (this.fragment.productList.isRefreshing()) {
                this.fragment.productList.onRefreshComplete();
            }
        }
    }
}
