/*
 * Shows one tab of the user's bought orders as a paged pull-to-refresh list and runs the actions
 * on each order: cancel, pay, expedite, logistics and confirm receipt. When the tab becomes
 * visible, setupTab binds that tab's adapter and calls loadOrders, and handleOrderList appends
 * each page to orderList and pushes the list to the adapter. Paying starts at a pay button and
 * runs through fetchPaymentList, handlePaymentList and showPaymentChoices to a confirmation and
 * payOrder, while startPayment reads paymentResult and sends the payment to a channel chosen by
 * its payment code. Payer results arrive through onPaymentCallback, onPayStatusChanged or the
 * result stored in WeiApplication; the two callbacks report them with PayCallbackTask, and all
 * three paths end in showPayResultDialog. State is shared through fields: selectedOrder,
 * paymentResult, position, selectedPaymentId, and one field for each request task.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.OrderAdapter2;
import com.welretra.lnyp.adapter.PayableOrderAdapter;
import com.welretra.lnyp.adapter.WaitAppraiseAdapter;
import com.welretra.lnyp.adapter.WaitAppraiseAdapter2;
import com.welretra.lnyp.adapter.WaitPayAdapter2;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.dialog.PayDialog;
import com.welretra.lnyp.pay.PayChannel;
import com.welretra.lnyp.pay.PayChannel2;
import com.welretra.lnyp.pay.PayOrder;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.pay.wechat.WeChatPay;
import com.welretra.lnyp.task.CloseOrderTask;
import com.welretra.lnyp.task.ConfirmReceiptTask;
import com.welretra.lnyp.task.ExpediteTask;
import com.welretra.lnyp.task.GetMyOrderTask;
import com.welretra.lnyp.task.GetPayInfoTask;
import com.welretra.lnyp.task.GetPaymentListTask;
import com.welretra.lnyp.task.PayCallbackTask;
import com.welretra.lnyp.ui.widget.ConfirmDialogBuilder;
import com.welretra.lnyp.ui.widget.EmptyErrorView;
import com.welretra.lnyp.ui.widget.PayItemView;
import com.welretra.lnyp.util.TipDialog;
import com.welretra.lnyp.util.WeiApplication;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({"HandlerLeak", "ValidFragment", "SimpleDateFormat"})
public class MyBuyFragment extends BaseFragment {


    // Static reference to the most recently constructed fragment; each constructor call overwrites
    // it, so with several tabs built it holds only the last one.
    public static MyBuyFragment instance;
    // Status strings given to showPayResultDialog, which treats only "1" as success; the payment
    // callbacks build the same "1" and "2" strings themselves.
    public static String STATUS_SUCCESS = "1";
    public static String STATUS_FAILURE = "2";
    public String TAG = MyBuyFragment.class.getName();
    // One adapter per tab, and setupTab creates only the one that matches tabIndex; unpaidAdapter
    // also loses the paid row in showPayResultDialog.
    PayableOrderAdapter unpaidAdapter = null;
    // Row index read from the tag of the last clicked order button; a successful payment removes
    // this row from unpaidAdapter.
    int position;
    private WaitPayAdapter2 undeliveredAdapter = null;
    OrderAdapter2 deliveringAdapter = null;
    private WaitAppraiseAdapter2 completedAdapter = null;
    private WaitAppraiseAdapter cancelledAdapter = null;
    // Id of the chosen payment method, first set to the first list entry and then to the checked
    // row in showPaymentChoices; payOrder sends it to GetPayInfoTask.
    int selectedPaymentId = 0;
    // Orders gathered across all loaded pages; it stays null until a response is parsed, and
    // setUserVisibleHint uses that null to tell the tab still needs loading.
    private JSONArray orderList = null;
    // Page number sent to GetMyOrderTask, starting at 1; handleOrderList steps it back when a page
    // brings no rows.
    int pageNo = 1;
    PullToRefreshListView refreshListView;
    @SuppressWarnings("unchecked")
    private int pageSize = 10;
    // Tag JSON of the order whose pay button was pressed last; it supplies orderNo for payment,
    // and consignee, phone and address for the result dialog.
    private JSONObject selectedOrder = null;
    // Pay info response; startPayment, both payment callbacks and showPayResultDialog all read its
    // Data object.
    JSONObject paymentResult = null;
    // Each task field is null when no such request is held; several starters run only when their
    // field is null, and cancelTasks sets all of them back to null.
    GetMyOrderTask orderListTask = null;
    private CloseOrderTask cancelOrderTask = null;
    private GetPayInfoTask payOrderTask = null;
    private PayCallbackTask savePaymentTask = null;
    private ExpediteTask deliveryTask = null;
    private ConfirmReceiptTask confirmReceiptTask = null;
    GetPaymentListTask paymentListTask = null;
    private JSONArray paymentList = new JSONArray();
    boolean initialized = true;
    public int tabIndex;
    // payHandler receives payer results through PaymentHandler; taskHandler is passed to every
    // request task and to LoadingManager.
    Handler payHandler = new PaymentHandler(this);
    Handler taskHandler = new OrderMessageHandler(this);

    // Row index of the payment method shown as checked when the choice dialog opens.
    int checkedIndex = 0;

    // tabIndex runs from 0 to 4 and picks both the adapter and the order type sent to the server;
    // the context is kept for dialogs, toasts and tasks.
    public MyBuyFragment(int tabIndex, Context context) {
        this.tabIndex = tabIndex;
        this.context = context;
        instance = this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mybuy, container, false);
        SkinManager.getInstance().applySkin(container, SkinManager.currentSkin);

        refreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pull_refresh_scrollview);
        // Only a pull from the end of the list fires PageRefreshListener.
        refreshListView.setMode(Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PageRefreshListener(this));

        // Tab 0 starts its load here, once refreshListView exists, because setUserVisibleHint
        // reads that view.
        if (tabIndex == 0)
            setUserVisibleHint(true);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) { // 实现Lazy加载 仅在切换到正确Tab时才加载数据
        if (isVisibleToUser) {
            // Loading runs only while orderList is null, so going back to a tab that already holds
            // orders sends no new request.
            if (orderList == null) {
                if (tabIndex == 0) {
                    // The empty view is attached to the list's parent; any EmptyErrorView already
                    // there is removed first so they don't pile up.
                    ViewGroup viewGroup = (ViewGroup) refreshListView
                            .getRefreshableView().getParent();

                    for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                        if (viewGroup.getChildAt(i) instanceof EmptyErrorView) {
                            viewGroup.removeViewAt(i);
                        }
                    }

                    EmptyErrorView errorView = new EmptyErrorView(getActivity());
                    errorView.setEmptyTexe("您暂时没有买的东西");
                    errorView.setEmptyImageView(R.drawable.womaideweikong);
                    // It starts hidden, and after setEmptyView the list decides when it shows.
                    errorView.setVisibility(View.GONE);

                    viewGroup.addView(errorView);

                    refreshListView.setEmptyView(errorView);
                }
                setupTab(tabIndex);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Reads the pay result stored in WeiApplication: 0 shows success, -2 shows cancel and
            // -1 shows failure, while any other value shows nothing.
            switch (WeiApplication.getInstance().getPayResult()) {
                case 0:
                    showPayResultDialog(STATUS_SUCCESS, getString(R.string.Pay_Success));
                    break;
                case -2:
                    showPayResultDialog(STATUS_FAILURE, getString(R.string.Pay_Cancel));
                    break;
                case -1:
                    showPayResultDialog(STATUS_FAILURE, getString(R.string.Pay_Fail));
                    break;
            }
            // Reset to -1000, a value no case matches, so the same result is not shown again on
            // the next onStart.
            WeiApplication.getInstance().setPayResult(-1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Each action button carries a JSON string tag holding position and the order's
            // fields; a tag that can't be parsed lands in the empty catch, and the click then does
            // nothing.
            JSONObject tagObject = JSONObject.parseObject(view.getTag().toString());
            position = tagObject.getIntValue("position");
            switch (view.getId()) {
                case R.id.tv_close:
                    showCancelDialog(tagObject.getString("orderNo"));
                    break;
                case R.id.tv_pay:
                    // The tapped order is kept for the later payment and result steps, before the
                    // payment methods are requested.
                    selectedOrder = tagObject;
                    fetchPaymentList();
                    break;
                case R.id.tv_delivery:
                    requestDelivery(tagObject);
                    break;
                case R.id.tv_transport:
                    openLogistics(tagObject);
                    break;
                case R.id.tv_suredelivery:
                    confirmReceipt(tagObject);
                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }

    private void fetchPaymentList() {
        // The loading indicator starts on every tap, but a request is sent only when no
        // payment-list task is held.
        LoadingManager.start(context, taskHandler);
        if (paymentListTask == null) {
            paymentListTask = new GetPaymentListTask(context, taskHandler);
            paymentListTask.execute("");
        }
    }

    // Takes a payment-list response; when Data has at least one entry it preselects the first Id
    // and opens the choice dialog, and an empty array shows nothing.
    void handlePaymentList(JSONObject json) {
        Log.i("confirm", "=======PaymentListJson=======：  " + paymentList);
        Log.i("confirm", json.toString());
        try {
            paymentList = json.getJSONArray("Data");
            if (paymentList.size() > 0) {
                JSONObject p = paymentList.getJSONObject(0);
                selectedPaymentId = p.getIntValue("Id");
                showPaymentChoices(paymentList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Builds the adapter for the given tab, binds it, starts the first page load, then replaces
    // the list's empty view.
    private void setupTab(int tabIndex) {
        LoadingManager.start(context, taskHandler);

        switch (tabIndex) {
            case 0:
                unpaidAdapter = new PayableOrderAdapter(this);
                refreshListView.setAdapter(unpaidAdapter);
                loadOrders(tabIndex);
                break;
            case 1:
                undeliveredAdapter = new WaitPayAdapter2(this);
                refreshListView.setAdapter(undeliveredAdapter);
                loadOrders(tabIndex);
                break;
            case 2:
                deliveringAdapter = new OrderAdapter2(this);
                refreshListView.setAdapter(deliveringAdapter);
                loadOrders(tabIndex);
                break;
            case 3:
                completedAdapter = new WaitAppraiseAdapter2(getActivity());
                refreshListView.setAdapter(completedAdapter);
                loadOrders(tabIndex);
                break;
            case 4:
                cancelledAdapter = new WaitAppraiseAdapter(this);
                refreshListView.setAdapter(cancelledAdapter);
                loadOrders(tabIndex);
                break;
        }
        ViewGroup viewGroup = (ViewGroup) refreshListView.getRefreshableView().getParent();

        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            if (viewGroup.getChildAt(i) instanceof EmptyErrorView) {
                viewGroup.removeViewAt(i);
            }
        }

        EmptyErrorView errorView = new EmptyErrorView(getActivity());
        errorView.setEmptyTexe("您暂时没有买的东西");
        errorView.setEmptyImageView(R.drawable.womaideweikong);
        errorView.setVisibility(View.GONE);

        viewGroup.addView(errorView);

        refreshListView.setEmptyView(errorView);
    }

    // Sends the page number, the page size and the order type tabIndex + 1, all as strings, so tab
    // 0 asks for type "1" and tab 4 asks for "5".
    void loadOrders(int tabIndex) {
        if (orderListTask == null) {
            orderListTask = new GetMyOrderTask(context, taskHandler);
            String pageNoS = String.valueOf(this.pageNo);
            String pageSizeS = String.valueOf(this.pageSize);
            String orderType = String.valueOf(tabIndex + 1);
            orderListTask.execute(pageNoS, pageSizeS, orderType);
        } else {
            LoadingManager.dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    void handleOrderList(JSONObject data) {
        try {
            String resultCode = data.getString("ResultCode");
            // Rows are read only when ResultCode is "1000" and the Data string is longer than six
            // characters, so an empty "[]" (2 characters) falls to the else branch.
            if (resultCode.equals("1000")
                    && !data.getString("Data").equalsIgnoreCase("null")
                    && data.getString("Data").length() > 6) {
                try {
                    if (orderList == null)
                        orderList = new JSONArray();
                    JSONArray dataArray = data.getJSONArray("Data");
                    Log.d("aaa", (dataArray == null) + "?" + data.toJSONString());
                    Log.d("aaa", (dataArray == null) + "?");
                    // An empty page steps pageNo back by one but never below 1; for example, a
                    // request for page 3 that returns nothing leaves pageNo at 2.
                    if (dataArray.size() > 0)
                        for (int i = 0; i < dataArray.size(); i++)
                            orderList.add(dataArray.getJSONObject(i));
                    else {
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                } catch (Exception e) {
                    // A parse failure steps the page back the same way and shows a network timeout
                    // toast.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    e.printStackTrace();
                    Toast.makeText(context,
                            getString(R.string.common_network_timeout),
                            Toast.LENGTH_SHORT).show();
                }
                // The adapter is refreshed even after a parse failure, so rows from earlier pages
                // stay on screen; tab 4's adapter takes setItems instead of setData.
                switch (tabIndex) {
                    case 0:
                        unpaidAdapter.setData(orderList);
                        unpaidAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        undeliveredAdapter.setData(orderList);
                        undeliveredAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        deliveringAdapter.setData(orderList);
                        deliveringAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        completedAdapter.setData(orderList);
                        completedAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        cancelledAdapter.setItems(orderList);
                        cancelledAdapter.notifyDataSetChanged();
                        break;
                }
            } else {
                // Any other result steps the page back and shows the "no more data" toast, but
                // only above page 1; a first page with no data shows nothing.
                if (pageNo > 1) {
                    pageNo--;
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } catch (JSONException e) {

        } finally {
            // Runs on every path, a JSONException included, so the pull indicator always stops.
            refreshListView.onRefreshComplete();
        }
    }

    // Cancels each held task with interruption and sets its field to null, which lets the
    // null-guarded starters send new requests later.
    final void cancelTasks() {
        if (orderListTask != null) {
            orderListTask.cancel(true);
            orderListTask = null;
        }
        if (payOrderTask != null) {
            payOrderTask.cancel(true);
            payOrderTask = null;
        }
        if (cancelOrderTask != null) {
            cancelOrderTask.cancel(true);
            cancelOrderTask = null;
        }
        if (savePaymentTask != null) {
            savePaymentTask.cancel(true);
            savePaymentTask = null;
        }
        if (deliveryTask != null) {
            deliveryTask.cancel(true);
            deliveryTask = null;
        }
        if (confirmReceiptTask != null) {
            confirmReceiptTask.cancel(true);
            confirmReceiptTask = null;
        }
        if (paymentListTask != null) {
            paymentListTask.cancel(true);
            paymentListTask = null;
        }

    }


    // Asks for confirmation before cancelling; the positive listener is built with orderNo, the
    // negative one without it.
    private void showCancelDialog(final String orderNo) {
        TipDialog dialog = new TipDialog(context);
        dialog.setHeadVisibility(View.GONE);
        dialog.setContentVisibility(View.VISIBLE);
        dialog.setContent(getString(R.string.Order_del_dialog_mes));
        dialog.setNegativeText(getString(R.string.common_cancel));
        dialog.setPositiveText(getString(R.string.common_confirm));
        dialog.setNegativeClickListener(new DismissClickListener2(this, dialog));
        dialog.setPositiveClickListener(new DismissAndSelectListener(this, dialog, orderNo));
        dialog.show();
    }

    // Unlike the guarded starters, this always creates a new CloseOrderTask and replaces any task
    // already held.
    void cancelOrder(final String orderNo) {
        LoadingManager.start(context, taskHandler);
        cancelOrderTask = new CloseOrderTask(context, taskHandler);
        cancelOrderTask.execute(orderNo);
    }


    // Builds one PayItemView for each entry in a vertical layout; each row's view id and payType
    // are set to the entry's Id.
    public void showPaymentChoices(JSONArray paymentList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        LinearLayout layout = new LinearLayout(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL);

        int len = paymentList.size();
        for (int i = 0; i < len; i++) {

            JSONObject pay = paymentList.getJSONObject(i);
            String iconUrl = pay.getString("Img_Url");
            String title = pay.getString("Title");
            int id = pay.getIntValue("Id");

            PayItemView view = new PayItemView(context);
            view.setIconFromUrl(iconUrl);
            view.setTvTitle(title);
            view.payType = id;
            view.index = i;
            view.setId(id);
            layout.addView(view);
            // Only the row at checkedIndex starts checked and sets selectedPaymentId; with
            // checkedIndex 2 and only two entries no row is checked, and the Id chosen in
            // handlePaymentList stays.
            if (i == checkedIndex) {
                view.commitButton.setChecked(true);
                selectedPaymentId = id;
            }

            view.getmBtCommit().setOnCheckedChangeListener(
                    new OptionCheckedListener(this, id, i, layout));
        }


        try {
            // Row clicks are wired in a second pass over the finished layout, and the cast expects
            // every child to be a PayItemView.
            for (int i = 0; i < layout.getChildCount(); i++) {
                PayItemView view = (PayItemView) layout.getChildAt(i);
                view.setOnClickListener(new OptionClickListener(this, view, layout));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        builder.setView(layout);
        builder.setTitle("支付方式");
        // The negative button has no listener, so it only closes the dialog.
        builder.setPositiveButton("确定", new DialogButtonListener(this));
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    // Needs selectedOrder from a pay-button click; it sends that order's orderNo with the chosen
    // method Id, then closes the method dialog.
    void payOrder(final DialogInterface dialog) {
        LoadingManager.start(context, taskHandler);
        payOrderTask = new GetPayInfoTask(context, taskHandler);
        payOrderTask.execute(selectedOrder.getString("orderNo"), String.valueOf(selectedPaymentId));
        dialog.dismiss();
    }


    // The method dialog is handed to PayConfirmClickListener, so payOrder closes it only after the
    // user confirms.
    void showPayConfirm(DialogInterface dialog) {
        new ConfirmDialogBuilder(context).builder()
                .setMsg(getString(R.string.pay_confirm_title))
                .setNegativeButton(getString(R.string.common_cancel), new NoOpClickListener(this))
                .setPositiveButton(getString(R.string.common_confirm),
                        new PayConfirmClickListener(this, dialog)).setCancelable(false).show();
    }


    // Reads the Data of paymentResult: status "3003" shows the card success dialog at once, and
    // any other status lets the payment code pick the channel.
    final void startPayment() {
        try {
            JSONObject data = paymentResult.getJSONObject("Data");
            if (data.getString("status").equals("3003")) {
                showPayResultDialog(STATUS_SUCCESS, getString(R.string.card_pay_success));
            } else {
                // Built with Alipay as the default channel and the amount divided by 100, so a
                // payAmount of 2590 becomes 25.9; the branches below set the channel again.
                PayOrder payOrder = new PayOrder(
                        data.getString("payOrdeNo"),
                        data.getString("payTitle"),
                        data.getDouble("payAmount") / 100, data.getString("payReamrk"),
                        "", PayChannel.ALIPAY,
                        data.getString("tn"),
                        data.getString("backUrl"),
                        data.getString("frontUrl"));

                int payment = data.getIntValue("payment");

                // Code 14 goes to the Alipay payer with a weak reference to payHandler, so its
                // result comes back through PaymentHandler.
                if (payment == 14) {
                    payOrder.setPayChannel(PayChannel.ALIPAY);
                    PayChannel2.getPayer(PayChannel.ALIPAY).pay(getActivity(), new WeakReference<Handler>(payHandler), payOrder, false);
                } else if (payment == 97) {
                    // Code 97 needs a non-empty tn, and only the part after "tn=" is kept, so
                    // "abc?tn=XYZ" gives "XYZ"; without tn, the payReamrk text is shown in a
                    // toast.
                    if (data.getString("tn") != null && data.getString("tn").length() > 0) {
                        payOrder.setPayChannel(PayChannel.UNIONPAY);
                        String tnUnion = data.getString("tn");
                        tnUnion = tnUnion.substring(tnUnion.indexOf("tn=") + 3);
                        payOrder.setTn(tnUnion);
                        // No handler is passed here, so this channel's result does not come back
                        // through payHandler.
                        PayChannel2.getPayer(PayChannel.UNIONPAY).pay(getActivity(), null, payOrder, false);
                    } else {
                        Toast.makeText(context, data.getString("payReamrk"), Toast.LENGTH_SHORT).show();
                    }
                } else if (payment == 115) {
                    // Code 115 treats the order as paid and shows the card success dialog without
                    // calling a payer.
                    showPayResultDialog(STATUS_SUCCESS,
                            getString(R.string.card_pay_success));
                } else if (payment == 16) {
                    // Code 16 reads the WeChat request fields from ExtendData; if ExtendData is
                    // missing, the exception lands in the catch, which shows the Pay_None toast.
                    JSONObject wxData = data.getJSONObject("ExtendData");
                    String partnerId = wxData.getString("partnerid");
                    String prepayId = wxData.getString("prepayid");
                    String packageValue = wxData.getString("package");
                    String nonceStr = wxData.getString("noncestr");
                    String timeStamp = wxData.getString("timestamp");
                    String signValue = wxData.getString("sign");
                    new WeChatPay(context).sendPayRequest(partnerId, prepayId, packageValue, nonceStr, timeStamp, signValue);
                } else {
                    Toast.makeText(context, getString(R.string.Pay_None), Toast.LENGTH_SHORT).show();
                }

            }

        } catch (Exception e) {
            // Any exception while reading the response or starting a payer ends in the same
            // Pay_None toast.
            e.printStackTrace();
            Toast.makeText(context, getString(R.string.Pay_None), Toast.LENGTH_SHORT).show();
        }

    }

    // Handles a payer message: arg2 9000 marks success ("1") and any other value marks failure
    // ("2"); message.obj becomes the text used for both the report and the dialog.
    void onPaymentCallback(Message message) {
        try {
            String resultStatus = "2";

            int status = message.arg2;
            if (status == 9000) {
                resultStatus = "1";
            }
            JSONObject data = paymentResult.getJSONObject("Data");
            //向后台返回服务端结果
            savePaymentTask = new PayCallbackTask();
            savePaymentTask.execute(data.getString("payOrdeNo"), data.getString("tn"),
                    data.getString("payOrdeNo"), resultStatus, data.getString("payAmount"),
                    data.getString("payment"),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                            .toString(), "", message.obj.toString());
            showPayResultDialog(resultStatus, message.obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Maps a text status, compared without case: "success" gives status "1", while "fail",
    // "cancel" and null give "2" with their own messages, and any other text gives "2" with an
    // empty message.
    public void onPayStatusChanged(String info) {
        try {
            String resultStatus = "2";
            String contentMessage = "";

            if (info == null) {
                contentMessage = context.getString(R.string.Pay_Fail);
            } else if (info.equalsIgnoreCase("success")) {
                resultStatus = "1";
                contentMessage = getString(R.string.Pay_Success);
            } else if (info.equalsIgnoreCase("fail")) {
                contentMessage = getString(R.string.Pay_Fail);
            } else if (info.equalsIgnoreCase("cancel")) {
                contentMessage = getString(R.string.Pay_Cancel);
            }
            JSONObject data = paymentResult.getJSONObject("Data");
            //向后台返回服务端结果
            savePaymentTask = new PayCallbackTask();
            savePaymentTask.execute(data.getString("payOrdeNo"), data.getString("tn"),
                    data.getString("payOrdeNo"), resultStatus, data.getString("payAmount"),
                    data.getString("payment"),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                            .toString(), "", contentMessage);
            showPayResultDialog(resultStatus, contentMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Needs paymentResult and selectedOrder to be set; the amount shown is payAmount divided by
    // 100, next to the order's consignee, phone and address.
    private void showPayResultDialog(String status, String info) {
        JSONObject data = paymentResult.getJSONObject("Data");

        String orderNo = data.getString("payOrdeNo");

        final PayDialog dialog = new PayDialog(context);
        // On success the dialog can't be closed with back, so the user has to pick one of its
        // buttons.
        dialog.setCancelable(!status.equals("1"));
        dialog.setName(selectedOrder.getString("consignee"));
        dialog.setTel(selectedOrder.getString("phoneNumber"));
        dialog.setAddress(selectedOrder.getString("deliveryAddress"));
        dialog.setMoney(context.getString(R.string.common_money_unit) + String.valueOf(data.getDouble("payAmount") / 100));
        dialog.setOrderNo(data.getString("payOrdeNo"));
        dialog.setPositiveListener(new GoHomeClickListener(this, dialog));


        if (status.equals("1")) {
            dialog.setContentText1(context.getString(R.string.Pay_Success));

            // Keeps the card success text when that is the message passed in, and otherwise shows
            // the general success description.
            if (info != null && info.equals(context.getString(R.string.card_pay_success)))
                dialog.setContentText2(info);
            else
                dialog.setContentText2(context.getString(R.string.Pay_Success_Des));

            dialog.setNegativeVisibility(2);
            dialog.setImageResource(R.drawable.abc);
            // Removes the paid row from the unpaid tab, using the position of the last clicked
            // button.
            unpaidAdapter.removeItem(position);

        } else {
            Log.d("aaa", "取消    交易状态1 成功 2 失败" + status + "info" + info);
            // Cuts the failure text at its first "(", so "Failed (x)" becomes "Failed ".
            if (info.contains("(")) {
                try {
                    info = info.substring(0, info.indexOf("("));
                } catch (Exception ex) {

                }
            }

            dialog.setImageResource(R.drawable.cba);
            dialog.setContentText1(context.getString(R.string.Pay_Fail));
            dialog.setContentText2(info);
            dialog.setNegativeVisibility(1);
        }

        // Both outcomes get the order-detail button, which uses the pay order number from the
        // response.
        dialog.setNegativeListener(new OpenOrderClickListener(this, orderNo, dialog));

        dialog.show();

    }


    // Sends one expedite request at a time; a tap while one is held is ignored and does not start
    // the spinner.
    private void requestDelivery(JSONObject data) {
        if (deliveryTask == null) {
            LoadingManager.start(context, taskHandler);
            String orderNo = data.getString("orderNo");
            deliveryTask = new ExpediteTask(context, taskHandler);
            deliveryTask.execute(orderNo);
        }
    }


    // Opens the order's orderStatusUrl in WebActivity under the order logistics title.
    private void openLogistics(JSONObject data) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("title", "订单物流");
        intent.putExtra("url", data.getString("orderStatusUrl"));
        startActivity(intent);
    }


    // Same one-request-at-a-time rule as requestDelivery, here for confirming receipt of the
    // order's orderNo.
    private void confirmReceipt(JSONObject data) {
        if (confirmReceiptTask == null) {
            LoadingManager.start(context, taskHandler);
            String orderNo = data.getString("orderNo");
            confirmReceiptTask = new ConfirmReceiptTask(context, taskHandler);
            confirmReceiptTask.execute(orderNo);
        }
    }
}
