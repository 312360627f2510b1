/*
 * Shows the seller's shop header and product list, with pull-down to reload and pull-up to page
 * through the chosen sort order. For a signed-in user, the view is built around MyShopAdapter,
 * which is first filled with the shop JSON cached in preferences, and page 1 is requested at once.
 * Requests go through SortedStoreProductListTask, whose replies MyShopHandler applies to the
 * adapter, and only one list load runs at a time. The static reloadPending flag, which other
 * classes set through markReloadPending, makes the next visible refreshView reload from page 1.
 */
package com.welretra.lnyp.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.MyShopAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.DeleteProductTask;
import com.welretra.lnyp.task.SortedStoreProductListTask;
import com.welretra.lnyp.util.LoginHelper;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShopFragment extends BaseFragment {
    /**
     * Static, so every instance shares it.
     */
    private static boolean reloadPending = false;
    static boolean profitUpdatePending = false;
    /**
     * Sort type sent as the first request argument, copied from the adapter's sortType.
     */
    protected int listType;
    public MyShopAdapter productAdapter;
    private JSONArray defaultItems;
    private JSONObject defaultShop;
    private String keyword;
    SortedStoreProductListTask loadTask;
    private ProfitReceiver profitReceiver;
    DeleteProductTask secondaryTask;
    private MyShopHandler handler;
    /**
     * 1-based page last requested. Pull-up raises it, and MyShopHandler lowers it for empty or
     * failed pages.
     */
    protected int pageIndex;
    PullToRefreshListView productList;
    /**
     * Sort direction sent as the last request argument, copied from the adapter.
     */
    int sortOrder;
    /**
     * Tracks the visibility hint, so images are released only when the fragment goes from visible
     * to hidden.
     */
    private boolean visibleToUser;

    public MyShopFragment() {
        this.pageIndex = 1;
        this.handler = new MyShopHandler(this);
        this.loadTask = null;
        this.secondaryTask = null;
        this.keyword = "";
        this.sortOrder = 0;
        this.defaultShop = new JSONObject();
        this.defaultItems = new JSONArray();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guests get no view, so none of the views or the adapter below are created for them.
        if (LoginHelper.isGuest(this.context)) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_myshop, container, false);
        // The context is reset to the activity before initViews builds the adapter with it.
        this.context = getActivity();
        initViews(view);
        initLoad();
        registerProfitReceiver();
        return view;
    }

    private void initLoad() {
        resetAndLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible refreshes the list, and becoming hidden after being shown frees the row
        // images.
        if (isVisibleToUser) {
            this.visibleToUser = true;
            refreshView();
        } else if (this.visibleToUser) {
            this.visibleToUser = false;
            releaseImages();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void registerProfitReceiver() {
        this.profitReceiver = new ProfitReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The filter takes the hide-profit action at priority 1000, and the receiver only redraws
        // the list. It is unregistered in onDestroyView.
        filter.setPriority(1000);
        filter.addAction("com.zte.weidian.HIDE_PROFIT");
        this.context.registerReceiver(this.profitReceiver, filter);
    }

    private void refreshView() {
        // An empty goods list raises both flags, so the reload below runs whenever the fragment is
        // visible. With goods present, only the header is redrawn from the cached shop JSON.
        if (this.productAdapter.getGoodsArray() == null || this.productAdapter.getGoodsArray().length() == 0) {
            reloadPending = true;
            profitUpdatePending = true;
        } else {
            this.productAdapter.setStoreJson(loadCachedShop());
            this.productAdapter.notifyDataSetChanged();
            this.productList.onRefreshComplete();
        }
        // The flag is cleared once the request is made. If the fragment is hidden, the flag stays
        // set for the next time it shows.
        if (reloadPending && this.visibleToUser) {
            resetAndLoad();
            reloadPending = false;
        }
        if (profitUpdatePending) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guests have no list, so resuming as a guest skips the refresh.
        if (!LoginHelper.isGuest(this.context)) {
            this.visibleToUser = true;
            refreshView();
        }
    }

    private void releaseImages() {
        // Row 0 is treated as the header with the shop background; later rows each have a left and
        // a right product image.
        for (int i = 0; i < this.productList.getChildCount(); i++) {
            View child = this.productList.getChildAt(i);
            if (i == 0) {
                releaseViewResources(child.findViewById(R.id.iv_myshop_bg));
            } else {
                releaseViewResources(child.findViewById(R.id.img_left));
                releaseViewResources(child.findViewById(R.id.img_right));
            }
        }
    }

    private void initViews(View view) {
        this.productList = (PullToRefreshListView) view.findViewById(R.id.pull_fragshop_good_list);
        // BOTH enables pull-down to reload and pull-up for the next page, both handled by
        // MyShopRefreshListener.
        this.productList.setMode(Mode.BOTH);
        this.productList.setOnRefreshListener(new MyShopRefreshListener(this));
        ListView lv = this.productList.getRefreshableView();
        registerForContextMenu(lv);
        loadCachedShop();
        // The adapter starts with the cached shop plus an empty shop object and an empty goods
        // array until the first reply arrives.
        this.productAdapter = new MyShopAdapter(this.context, loadCachedShop(), this.defaultShop, this.defaultItems);
        lv.setAdapter(this.productAdapter);
        lv.setFocusable(false);
    }

    private JSONObject loadCachedShop() {
        JSONObject jsonShop = new JSONObject();
        // Read from the preference key myshop; text that is not valid JSON yields an empty object.
        String shopJson = PrefsHelper.getInstance(this.context).getString2("myshop");
        try {
            return new JSONObject(shopJson);
        } catch (JSONException e) {
            Log.e("MyShopFragment", e.toString());
            return jsonShop;
        }
    }

    /**
     * Lets MyShopRefreshListener reach the private requestList.
     */
    static void startListRequest(MyShopFragment fragment, String orderType) {
        fragment.requestList(orderType);
    }

    private void requestList(String orderType) {
        // A request made while loadTask is set is dropped. The handler clears the field when a
        // reply or failure arrives.
        if (this.loadTask == null) {
            // Avoids opening a second dialog when the pull-up listener has already shown one.
            if (!LoadingManager.isShowing()) {
                LoadingManager.start(this.context, this.handler);
            }
            this.loadTask = new SortedStoreProductListTask(this.handler, this.context);
            // The arguments are sort type, store id from preferences, page, keyword, order type
            // and sort direction. For example, the first load sends the adapter's sort type, the
            // store id, "1", "", "0" and the adapter's sort order.
            this.loadTask.execute(new String[]{String.valueOf(this.listType), PrefsHelper.getInstance(this.context).getString2("storeid"), String.valueOf(this.pageIndex), this.keyword, orderType, String.valueOf(this.sortOrder)});
        }
    }

    private void resetAndLoad() {
        // Page 1 of the order the header shows (the latest goods when the shop opens).
        this.listType = this.productAdapter.sortType;
        this.sortOrder = this.productAdapter.getSortOrder();
        this.pageIndex = 1;
        requestList("0");
    }

    @Override
    public void onDestroyView() {
        // Matches registerProfitReceiver; the null check covers guests, who never register.
        if (this.profitReceiver != null) {
            this.context.unregisterReceiver(this.profitReceiver);
            this.profitReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops this fragment's tasks first, then any tasks the adapter started.
        cancelTasks();
        if (this.productAdapter != null) {
            this.productAdapter.cancelTasks();
        }
    }

    final void cancelTasks() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        if (this.secondaryTask != null) {
            this.secondaryTask.cancel(true);
            this.secondaryTask = null;
        }
    }

    /**
     * Called from other classes so the next visible refresh reloads page 1.
     */
    public static void markReloadPending() {
        reloadPending = true;
    }

    public static void markProfitUpdate() {
        profitUpdatePending = true;
    }
}
