/*
 * Shows a buyer's orders for one tab in a pull-to-refresh list, loading them page by page and
 * sending order actions as background tasks. The tab number picks the adapter and is sent to
 * GetBuyerOrderTask as tabType + 1. Each page's rows are appended to items, which then backs the
 * adapter. All tasks report to MyBuyHandler, which passes list replies to handleListResult and,
 * whatever the message, dismisses the loading dialog, ends the refresh and cancels and clears
 * every task. A new list, pay or delivery request starts only while its task field is null, so
 * requests of one kind never overlap.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.OrderListAdapter;
import com.welretra.lnyp.adapter.TipOrderAdapter;
import com.welretra.lnyp.adapter.WaitDeliveryAdapter;
import com.welretra.lnyp.adapter.WaitPayAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.ExpeditePayTask;
import com.welretra.lnyp.task.ExpediteTask;
import com.welretra.lnyp.task.GetBuyerOrderTask;
import com.welretra.lnyp.ui.widget.EmptyErrorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "ValidFragment"})
public class MyBuyFragment2 extends BaseFragment {
    public String className = MyBuyFragment.class.getName();
    private TipOrderAdapter allAdapter = null;
    private OrderListAdapter deliveryAdapter = null;
    private WaitPayAdapter finishedAdapter = null;
    GetBuyerOrderTask loadTask;
    // 1-based page to request next. The refresh listener raises it before each load, and the
    // failure paths lower it, never below 1.
    int pageIndex = 1;
    // Rows asked for per page, sent as the second task argument.
    private int pageSize = 10;
    PullToRefreshListView refreshList;
    // Tab chosen by the caller. Tabs 0, 1, 2 and 4 get an adapter in setupTab; any other value
    // gets none.
    int tabType;
    private WaitDeliveryAdapter waitPayAdapter = null;

    // Receives every task's reply on the main thread; see MyBuyHandler.
    Handler handler = new MyBuyHandler(this);
    private ExpeditePayTask payTask = null;
    // Rows of all pages loaded so far. It stays null until a reply passes the checks in
    // handleListResult, and while it is null, each time the tab becomes visible runs setupTab
    // again.
    private JSONArray items = null;
    private ExpediteTask deliveryTask = null;

    // The context goes into the inherited field that toasts and tasks use.
    public MyBuyFragment2(int tabType, Context context) {
        this.tabType = tabType;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mybuy, container, false);
        SkinManager.getInstance().applySkin(container, SkinManager.SKIN_DEFAULT);
        this.refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_scrollview);
        // Only a pull from the end of the list refreshes, and that refresh loads the next page.
        this.refreshList.setMode(Mode.PULL_FROM_END);
        this.refreshList.setOnRefreshListener(new MyBuyRefreshListener(this));
        // Tab 0 starts its first load from here rather than waiting for a visibility hint.
        if (this.tabType == 0) {
            setUserVisibleHint(true);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Both branches read refreshList, so this needs onCreateView to have run first.
        if (isVisibleToUser && this.items == null) {
            if (this.tabType == 0) {
                // The list's parent holds the empty view, and earlier EmptyErrorViews are taken
                // out before a new one is added.
                ViewGroup group = (ViewGroup) this.refreshList.getRefreshableView().getParent();
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof EmptyErrorView) {
                        group.removeViewAt(i);
                    }
                }
                EmptyErrorView emptyView = new EmptyErrorView(getActivity());
                emptyView.setEmptyTexe("您暂时没有买的东西");
                emptyView.setEmptyImageView(R.drawable.womaideweikong);
                // It starts hidden and is handed to the list as its empty view.
                emptyView.setVisibility(View.GONE);
                group.addView(emptyView);
                this.refreshList.setEmptyView(emptyView);
            }
            // setupTab removes this view again and installs its own.
            setupTab(this.tabType);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        try {
            // Each button carries its order's JSONObject as its tag. A cast or JSON error is
            // swallowed below, so a bad tag does nothing.
            switch (v.getId()) {
                // Breaks out of the switch to reach confirmDelivery below; every other case
                // returns.
                case R.id.tv_delivery:
                    break;
                case R.id.tv_transport:
                    openLogistics((JSONObject) v.getTag());
                    return;
                case R.id.tv_suredelivery:
                    confirmReceipt((JSONObject) v.getTag());
                    return;
                case R.id.tv_pay_wait:
                    payOrder((JSONObject) v.getTag());
                    return;
                default:
                    return;
            }
            // the delivery click sends the expedite request
            confirmDelivery((JSONObject) v.getTag());
        } catch (Exception e) {
        }
    }

    private void setupTab(int index) {
        int i;
        // The dialog opened here is closed by the handler's finally block, or at once by loadPage
        // when a load is already running.
        LoadingManager.start(getActivity(), this.handler);
        // For example, index 2 installs OrderListAdapter and requests the list with tab argument
        // 3.
        switch (index) {
            case 0:
                this.allAdapter = new TipOrderAdapter(this);
                this.refreshList.setAdapter(this.allAdapter);
                loadPage(index);
                break;
            case 1:
                this.waitPayAdapter = new WaitDeliveryAdapter(this);
                this.refreshList.setAdapter(this.waitPayAdapter);
                loadPage(index);
                break;
            case 2:
                this.deliveryAdapter = new OrderListAdapter(getActivity());
                this.refreshList.setAdapter(this.deliveryAdapter);
                loadPage(index);
                break;
            case 4:
                this.finishedAdapter = new WaitPayAdapter(getActivity());
                this.refreshList.setAdapter(this.finishedAdapter);
                loadPage(index);
                break;
        }
        // Runs for every index, so even a tab without an adapter gets the empty view.
        ViewGroup group = (ViewGroup) this.refreshList.getRefreshableView().getParent();
        for (i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EmptyErrorView) {
                group.removeViewAt(i);
            }
        }
        EmptyErrorView emptyView = new EmptyErrorView(getActivity());
        emptyView.setEmptyTexe("您暂时没有卖的东西");
        emptyView.setEmptyImageView(R.drawable.womaideweikong);
        emptyView.setVisibility(View.GONE);
        group.addView(emptyView);
        this.refreshList.setEmptyView(emptyView);
    }

    // Package-level entry point so MyBuyRefreshListener can reach the private loadPage.
    static void startPageLoad(MyBuyFragment2 fragment, int tabType) {
        fragment.loadPage(tabType);
    }

    private void loadPage(int tabType) {
        // A running load blocks new ones. The handler's cancelTasks clears the field once any
        // reply arrives.
        if (this.loadTask == null) {
            this.loadTask = new GetBuyerOrderTask(getActivity(), this.handler);
            // The arguments are page, page size and tab + 1; for example, page 2 of tab 0 sends
            // "2", "10", "1".
            this.loadTask.execute(new String[]{String.valueOf(this.pageIndex), String.valueOf(this.pageSize), String.valueOf(tabType + 1)});
            return;
        }
        LoadingManager.dismiss();
    }

    // Lets MyBuyHandler hand a parsed reply to the private handleListResult.
    static void deliverListResult(MyBuyFragment2 fragment, JSONObject obj) {
        fragment.handleListResult(obj);
    }

    private void handleListResult(JSONObject obj) {
        try {
            // A reply counts as empty when its code is not "1000", its Data text is "null", or
            // that text has at most 6 characters, such as "[]" with 2. An empty later page steps
            // pageIndex back, so the next pull asks for it again.
            if (!obj.getString("ResultCode").equals("1000") || obj.getString("Data").equalsIgnoreCase("null") || obj.getString("Data").length() <= 6) {
                if (this.pageIndex > 1) {
                    this.pageIndex--;
                    Toast.makeText(this.context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                this.refreshList.onRefreshComplete();
                return;
            }
            try {
                // Pages are appended in arrival order, so items grows across pulls and each
                // adapter always receives the whole list.
                if (this.items == null) {
                    this.items = new JSONArray();
                }
                JSONArray activityList = obj.getJSONArray("Data");
                if (activityList.length() > 0) {
                    for (int i = 0; i < activityList.length(); i++) {
                        this.items.put(activityList.getJSONObject(i));
                    }
                } else if (this.pageIndex > 1) {
                    this.pageIndex--;
                }
            } catch (Exception e) {
                // If Data cannot be read as an array of objects, the page is stepped back and a
                // timeout toast is shown. The adapter below is still refreshed with the rows kept
                // so far.
                if (this.pageIndex > 1) {
                    this.pageIndex--;
                }
                e.printStackTrace();
                Toast.makeText(this.context, getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            }
            // The tab picks which adapter gets the rows; the tab-4 adapter takes them through
            // setItems instead of setData.
            switch (this.tabType) {
                case 0:
                    this.allAdapter.setData(this.items);
                    this.allAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    this.waitPayAdapter.setData(this.items);
                    this.waitPayAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    this.deliveryAdapter.setData(this.items);
                    this.deliveryAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    this.finishedAdapter.setItems(this.items);
                    this.finishedAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } catch (Exception e2) {
        } finally {
            // This also runs after the early return above, so the refresh spinner stops on every
            // path.
            this.refreshList.onRefreshComplete();
        }
    }

    private void confirmReceipt(JSONObject data) {
    }

    // Only one pay request runs at a time, and the handler clears payTask through cancelTasks. A
    // missing orderNo throws before the task is made, and onClick swallows that error.
    private void payOrder(JSONObject data) throws JSONException {
        if (this.payTask == null) {
            LoadingManager.start(this.context, this.handler);
            String orderNo = data.getString("orderNo");
            this.payTask = new ExpeditePayTask(this.context, this.handler);
            this.payTask.execute(new String[]{orderNo});
        }
    }

    // Same guard as payOrder, sending the order number to ExpediteTask instead.
    private void confirmDelivery(JSONObject data) throws JSONException {
        if (this.deliveryTask == null) {
            LoadingManager.start(this.context, this.handler);
            String orderNo = data.getString("orderNo");
            this.deliveryTask = new ExpediteTask(this.context, this.handler);
            this.deliveryTask.execute(new String[]{orderNo});
        }
    }

    // Opens the order's tracking page in WebActivity. The tag must hold orderStatusUrl, or the
    // click does nothing.
    private void openLogistics(JSONObject data) throws JSONException {
        Intent intent = new Intent();
        intent.setClass(this.context, WebActivity.class);
        intent.putExtra("title", "订单物流");
        intent.putExtra("url", data.getString("orderStatusUrl"));
        startActivity(intent);
    }

    // MyBuyHandler calls this after every message. cancel(true) may interrupt a running task, and
    // nulling each field lets the next request of that kind start.
    final void cancelTasks() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        if (this.deliveryTask != null) {
            this.deliveryTask.cancel(true);
            this.deliveryTask = null;
        }
        if (this.payTask != null) {
            this.payTask.cancel(true);
            this.payTask = null;
        }
    }
}
