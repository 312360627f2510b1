/*
 * Confirms and starts payment for an order that arrives as JSON in the launching intent. onCreate
 * binds the views, shows the order number and amount, and starts a task that fetches the payment
 * options, which are drawn as selectable items with the first one preselected. The first confirm
 * tap requests payment for the selected option. Once payResponse holds the server's reply, a
 * further tap fetches the pay info, and startPay passes the order to Alipay, UnionPay, WeChat or
 * the card path according to the "payment" id. Results come back through a handler message,
 * onActivityResult or the application-wide result read in onStart, and each of these paths opens
 * showPayResultDialog.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.dialog.PayDialog;
import com.welretra.lnyp.pay.PayChannel;
import com.welretra.lnyp.pay.PayChannel2;
import com.welretra.lnyp.pay.PayOrder;
import com.welretra.lnyp.pay.wechat.WeChatPay;
import com.welretra.lnyp.task.ConfirmPaymentTask;
import com.welretra.lnyp.task.GetMyOrderCountTask;
import com.welretra.lnyp.task.GetPayInfoTask;
import com.welretra.lnyp.task.GetPaymentListTask;
import com.welretra.lnyp.task.PayCallbackTask;
import com.welretra.lnyp.ui.widget.ConfirmDialogBuilder;
import com.welretra.lnyp.ui.widget.PaymentItemView;
import com.welretra.lnyp.util.WeiApplication;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComfirmPayActivity extends BaseActivity
{
    /**
     * showPayResultDialog compares results to these strings with equals. startPay and the result
     * handlers pass the same values as the literals "1" and "2", so changing a constant means
     * changing those literals as well.
     */
    public static String PAY_SUCCESS = "1";
    public static String PAY_FAILED = "2";
    /**
     * Opens a dialog with cancel and confirm buttons, each wired to its own listener. Because the
     * dialog is not cancelable, it only closes when the user picks one of the two buttons.
     */
    final void showCancelDialog()
    {
        new ConfirmDialogBuilder(context)
                .builder()
                .setTitle(context.getString(R.string.ConfirmOrderActivity_pay_cancel_title))
                .setMsg(context.getString(R.string.ConfirmOrderActivity_pay_cancel_content))
                .setNegativeButton(context.getString(R.string.ConfirmOrderActivity_pay_cancel),
                        new ComfirmPayCancelListener(this))
                .setPositiveButton(context.getString(R.string.ConfirmOrderActivity_pay_confirm),
                        new ComfirmPayNoopListener(this)).setCancelable(false).show();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confrim_pay);
        // Assigned before loadIntentData runs, because that method passes context to the tasks and
        // the loading indicator and uses it for string lookups.
        context = this;
        initImageLoader();
        // Runs after the views are bound, since it writes the order number and amount into
        // orderNoView and orderAmountView.
        loadIntentData();
    }
    /**
     * Looks up the top bar, the order labels, the confirm button and the container for payment
     * items. Confirm clicks are routed to this activity's onClick.
     */
    private void initImageLoader()
    {
        initTopBar();
        orderNoView = (TextView)findViewById(R.id.tv_order_no);
        orderAmountView = (TextView)findViewById(R.id.tv_order_amount);
        confirmPayView = (TextView)findViewById(R.id.tv_order_confirm_pay);
        paymentContainer = (LinearLayout)findViewById(R.id.ll_order_payment);
        
        confirmPayView.setOnClickListener(this);
    }
    @Override
    protected void initTopBar()
    {
        backButton = (LinearLayout)findViewById(R.id.ll_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new ComfirmPayActionListener(this));
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText(getString(R.string.Pay_Confirm));
       
    }
    @Override
    protected void onStart()
    {
        
        super.onStart();
        try
        {
            // Reads the result that the application object holds between screens: 0 shows success,
            // -1 shows failure and -2 shows cancel. Any other value shows nothing.
            switch (WeiApplication.getInstance().getPayResult())
            {
                case 0:
                    this.showPayResultDialog(PAY_SUCCESS,getString(R.string.Pay_Success));
                    break;
                case -1:
                    this.showPayResultDialog(PAY_FAILED,getString(R.string.Pay_Fail));
                    break;
                case -2:
                    this.showPayResultDialog(PAY_FAILED,getString(R.string.Pay_Cancel));
                    break;
            }
            // Resets the stored result to -1000, which matches none of the cases above, so each
            // result is shown only once, not again on every later onStart. An exception from
            // showPayResultDialog skips this reset.
            WeiApplication.getInstance().setPayResult(-1000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    private String receiverName;
    private String receiverTel;
    private String province;
    private String city;
    private String deliveryAddress;
    private String deliveryArea;
    private LinearLayout backButton;
    private TextView titleView;
    private TextView orderNoView;
    private TextView orderAmountView;
    TextView confirmPayView;
    private LinearLayout paymentContainer;
    /**
     * Stays 0 until a payment list has been shown. After that it holds the Id of the first option
     * or of the last one tapped, and it is sent with both payment requests.
     */
    int selectedPaymentId;

    private void loadIntentData()
    {
        // Starts fetching the payment options before the extras are parsed, so the network request
        // and the parsing run in parallel.
        loadPayInfo();
        orderInfo = getIntent().getStringExtra("order_info");
        receiverName = getIntent().getStringExtra("receiveUserName");
        receiverTel = getIntent().getStringExtra("receiveUserTel");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        deliveryAddress = getIntent().getStringExtra("deliveryAddress");
        deliveryArea = getIntent().getStringExtra("deliveryArea");
        
        if (orderInfo != null)
        {
            try
            {
                orderJson = new JSONObject(orderInfo);
                JSONObject dataJson = orderJson.getJSONObject("Data");
                // "payOrdeNo" is kept as the payment order number and "orderno" is shown to the
                // user. A missing key throws, which leaves the labels unset.
                payOrderNo = dataJson.getString("payOrdeNo");
                orderNo = dataJson.getString("orderno");
                orderNoView.setText(context.getString(R.string.confirm_order_no) + " "+orderNo);
                // The amount is divided by 100 as a double, so a payAmount of 1999 is shown as
                // 19.99 after the amount label.
                orderAmountView.setText(context.getString(R.string.confirm_order_amount) + " "+ dataJson.getDouble("payAmount")/100);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the option list from the response's "Data" array and clears earlier items first.
     * With an empty array nothing is added and selectedPaymentId keeps its old value. A JSON error
     * partway through keeps the items already added.
     */
    void showPaymentOptions(JSONObject responseJson)
    {
        paymentContainer.removeAllViews();
        
        try
        {
            JSONArray dataJson = responseJson.getJSONArray("Data");
            for (int i = 0; i < dataJson.length(); i++)
            {
                JSONObject curPayOption = dataJson.getJSONObject(i);
                PaymentItemView curPaymentView = new PaymentItemView(this);
                curPaymentView.bind(
                        curPayOption.getInt("Id"),
                        curPayOption.getString("Img_Url"),
                        curPayOption.getString("Title"),
                        i == 0);
                // Only the first option starts selected, both in its view (the last bind argument)
                // and in selectedPaymentId, so confirming without tapping an item uses option 0.
                if (i == 0)
                {
                    selectedPaymentId = curPayOption.getInt("Id");
                }
                int tempPaymentId = curPayOption.getInt("Id");
                // Each listener captures the Id of its own option, so a tap can report which
                // payment was chosen.
                curPaymentView.setOnClickListener(new ComfirmPayTabListener(this,tempPaymentId));
                paymentContainer.addView(curPaymentView);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Records the chosen Id, then marks selected the one child whose view id equals it and clears
     * all the others. Children that are not PaymentItemView are skipped.
     */
    void selectPayment(int paymentId)
    {
        selectedPaymentId = paymentId;
        
        for (int i = 0; i < paymentContainer.getChildCount(); i++)
        {
            View tempChildView = paymentContainer.getChildAt(i);
            if (tempChildView instanceof PaymentItemView)
            {
                PaymentItemView itemView = (PaymentItemView) tempChildView;
                itemView.setSelected(itemView.getId() == selectedPaymentId);
            }
        }
    }
    
    GetPaymentListTask payChannelTask = null;
    /**
     * The null check lets only one list task start, but LoadingManager.start is called on every
     * call, even when a task already exists.
     */
    private void loadPayInfo()
    {
        LoadingManager.start(context, resultHandler);
        if (payChannelTask == null)
        {
            payChannelTask = new GetPaymentListTask(context, resultHandler);
            String[] paras = { "" };
            payChannelTask.execute(paras);
        }
    }
    
    private ConfirmPaymentTask payStatusTask = null;
    /**
     * Asks the server to confirm payment for payOrderNo with the selected option, passed as a
     * string. A second call while the task field is set only restarts the loading indicator.
     */
    private void requestPayment()
    {
        LoadingManager.start(context, resultHandler);
        if (payStatusTask == null)
        {
            payStatusTask = new ConfirmPaymentTask(context, resultHandler);
            String[] paras = { payOrderNo, selectedPaymentId + "" };
            payStatusTask.execute(paras);
        }
    }
    /***
     * 获取支付信息任务
     */
    private GetPayInfoTask confirmPayTask = null;
    /***
     * 支付保存记录任务
     */
    private PayCallbackTask payRecordTask = null;
    /**
     * 服务器返回的支付信息
     */
    JSONObject payResponse = null;
    private JSONObject orderJson = null;
    
    private String payOrderNo = null;
    private String orderNo = null;
    private String orderInfo;
    /**
     * Starts GetMyOrderCountTask under the same single-instance rule and sends its result to
     * resultHandler.
     */
    final void startPaymentTask()
    {
        LoadingManager.start(context, resultHandler);
        if (paymentTask == null)
        {
            paymentTask = new GetMyOrderCountTask(context, resultHandler);
            String[] paras = { "" };
            paymentTask.execute(paras);
        }
    }
    GetMyOrderCountTask paymentTask = null;
    /**
     * Cancels the list, confirm, pay-info and order-count tasks and sets each field back to null,
     * so the guarded methods can start them again. payRecordTask is not touched.
     */
    final void cancelTasks()
    {
        if (payChannelTask != null)
        {
            payChannelTask.cancel(true);
            payChannelTask = null;
        }
        if (payStatusTask != null)
        {
            payStatusTask.cancel(true);
            payStatusTask = null;
        }
        if (confirmPayTask != null)
        {
            confirmPayTask.cancel(true);
            confirmPayTask = null;
        }
        if (paymentTask != null)
        {
            paymentTask.cancel(true);
            paymentTask = null;
        }
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_order_confirm_pay:
                // The button is disabled so repeated taps cannot queue more requests. In the code
                // shown it is re-enabled only in the catch block below.
                confirmPayView.setEnabled(false);
                try
                {
                    // Confirming happens in two stages: with no payResponse yet, the payment
                    // request is sent; after that, the pay info is fetched for the "payOrdeNo" in
                    // payResponse's Data.
                    if (payResponse == null)
                    {
                        requestPayment();
                    }
                    else
                    {
                        if (confirmPayTask == null)
                        {
                            LoadingManager.start(context, resultHandler);
                            JSONObject dataObj = payResponse.getJSONObject("Data");
                            confirmPayTask = new GetPayInfoTask(context,resultHandler);
                            String [] param = new String[] { dataObj.getString("payOrdeNo"),String.valueOf(selectedPaymentId)};
                            confirmPayTask.execute(param);
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Resets the two task fields and the button so the user can try again, closes
                    // the loading indicator and shows the Pay_None message.
                    ex.printStackTrace();
                    confirmPayView.setEnabled(true);
                    payStatusTask = null;
                    confirmPayTask = null;
                    
                    LoadingManager.dismiss();
                    Toast.makeText(context, R.string.Pay_None, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }
    
    /***
     * 开始支付
     */
    final void startPay()
    {
        // Works from the Data object of payResponse. Any exception, such as a missing key, ends in
        // the Pay_None toast and starts no payment channel.
        JSONObject dataJson = null;
        try
        {
            dataJson = payResponse.getJSONObject("Data");
            
            // A status of "3003" shows the card-success dialog straight away and skips every
            // payment channel.
            if (dataJson.getString("status").equals("3003"))
            {
                showPayResultDialog("1", this.getString(R.string.card_pay_success));
            }
            else
            {
                // Built with ALIPAY as the channel and the amount divided by 100 (2500 becomes
                // 25.0). The branches below set the actual channel.
                PayOrder payOrder = new PayOrder(
                        dataJson.getString("payOrdeNo"),
                        dataJson.getString("payTitle"),
                        dataJson.getDouble("payAmount") / 100,
                        dataJson.getString("payReamrk"),
                        "",
                        PayChannel.ALIPAY,
                        dataJson.getString("tn"),
                        dataJson.getString("backUrl"),
                        dataJson.getString("frontUrl"));
                
                int paymentId = dataJson.getInt("payment");
                
                // The "payment" id picks the route: 14 goes to Alipay, 97 to UnionPay, 115 to the
                // success dialog and 16 to WeChat. Any other id shows Pay_None.
                if (paymentId == 14)
                {
                    payOrder.setPayChannel(PayChannel.ALIPAY);
                    // The handler is passed as a WeakReference. The Alipay result is expected as a
                    // message on payResultHandler, which leads to handlePayMessage.
                    PayChannel2.getPayer(PayChannel.ALIPAY).pay(ComfirmPayActivity.this,
                            new WeakReference<Handler>(payResultHandler), payOrder, false);
                }
                else if (paymentId == 97)
                {
                    if (dataJson.getString("tn") != null
                            && dataJson.getString("tn").length() > 0)
                    {
                        payOrder.setPayChannel(PayChannel.UNIONPAY);
                        String tn = dataJson.getString("tn");
                        // Keeps only the text after "tn=", so "...?tn=ABC" becomes "ABC".
                        payOrder.setTn(tn.substring(tn.indexOf("tn=") + 3));
                        // No handler is passed, so the UnionPay result comes back only through
                        // onActivityResult.
                        PayChannel2
                                .getPayer(PayChannel.UNIONPAY)
                                .pay(ComfirmPayActivity.this, null, payOrder, false);
                    }
                    else
                    {
                        Toast.makeText(this.context, dataJson.getString("payReamrk"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                /***
                 * 礼卡
                 */
                else if (paymentId == 115)
                {
                    showPayResultDialog("1", this.getString(R.string.card_pay_success));
                }
                else if (paymentId == 16)
                {
                    // Reads the WeChat fields from ExtendData and passes them to sendPayRequest in
                    // this order. The "partnerid" value goes into the first argument.
                    JSONObject extendData = dataJson.getJSONObject("ExtendData");
                    String appId = extendData.getString("partnerid");
                    String prepayId = extendData.getString("prepayid");
                    String packageValues = extendData.getString("package");
                    String nonceStr = extendData.getString("noncestr");
                    String timeStamp = extendData.getString("timestamp");
                    String signServer = extendData.getString("sign");
                    WeChatPay weChatPay = new WeChatPay(this);
                    weChatPay.sendPayRequest(appId, prepayId, packageValues, nonceStr, timeStamp,
                            signServer);
                }
                else
                {
                    Toast.makeText(this.context, getString(R.string.Pay_None), Toast.LENGTH_SHORT).show();
                }
                
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this.context, getString(R.string.Pay_None), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Handles the Alipay callback message. msg.arg2 decides the result, and msg.obj supplies the
     * text that is recorded and shown.
     */
    void handlePayMessage(Message msg)
    {
        try
        {
            String payResult = "2";
            // Only an arg2 of 9000 counts as success. Every other value is recorded as "2".
            if (msg.arg2 == 9000)
            {
                payResult = "1";
            }
            JSONObject dataJson = payResponse.getJSONObject("Data");
            payRecordTask = new PayCallbackTask();
            
            
            // The record arguments are: pay order number, tn, pay order number again, result,
            // amount, payment id, local time in yyyy-MM-dd HH:mm:ss format, an empty string, and
            // the message text.
            String[] paras = { dataJson.getString("payOrdeNo"),
                    dataJson.getString("tn"),
                    dataJson.getString("payOrdeNo"), payResult,
                    dataJson.getString("payAmount"),
                    dataJson.getString("payment"),
                    (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()).toString(),
                    "", msg.obj.toString() };
            payRecordTask.execute(paras);
            
            // The dialog is shown right after the record task starts, without waiting for that
            // task to finish.
            showPayResultDialog(payResult, msg.obj.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // Request code 10 carries the UnionPay result in the "pay_result" extra; a pay page
            // closed without a result is ignored. The other codes are ignored here and still
            // passed to super.
            case 10:
                if (data != null)
                    handleUnionPayResult(data.getExtras().getString("pay_result"));
                break;
            
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Turns the UnionPay result string into a result code and a message: "success" (in any letter
     * case) gives "1", while null, "fail" and "cancel" give "2". An unknown string gives "2" with
     * an empty message.
     */
    private void handleUnionPayResult(String result)
    {
        try
        {
            String errorMsg = "";
            String payResult = "2";
            
            if (result == null)
            {
                errorMsg = getString(R.string.Pay_Fail);
            }
            else if (result.equalsIgnoreCase("success"))
            {
                errorMsg = getString(R.string.Pay_Success);
                payResult = "1";
            }
            else if (result.equalsIgnoreCase("fail"))
            {
                errorMsg = getString(R.string.Pay_Fail);
            }
            else if (result.equalsIgnoreCase("cancel"))
            {
                errorMsg = getString(R.string.Pay_Cancel);
            }
            
            // Records the result with the same argument layout as handlePayMessage, using errorMsg
            // as the final text.
            JSONObject dataJson = payResponse.getJSONObject("Data");
            payRecordTask = new PayCallbackTask();
            String[] paras = { dataJson.getString("payOrdeNo"),
                    dataJson.getString("tn"),
                    dataJson.getString("payOrdeNo"), payResult,
                    dataJson.getString("payAmount"),
                    dataJson.getString("payment"),
                    (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()).toString(),
                    "", errorMsg };
            payRecordTask.execute(paras);
            
            showPayResultDialog(payResult, errorMsg);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Builds the result dialog from payResponse's Data, so that field must be set first or
     * getJSONObject throws. The amount is divided by 100, as on the order screen.
     */
    private void showPayResultDialog(String result, String errMsg) throws JSONException
    {
        JSONObject responseObj = null;
        
        responseObj = payResponse.getJSONObject("Data");
        // 订单号传的是交易SN
        String orderNo = responseObj.getString("payOrdeNo");
        
        PayDialog dialog = new PayDialog(context);
        // A success dialog cannot be dismissed with back and must be closed through its button.
        // Failure dialogs can be dismissed.
        dialog.setCancelable(!result.equals(PAY_SUCCESS));
        dialog.setName(receiverName);
        dialog.setTel(receiverTel);
        dialog.setAddress(province + city + deliveryArea + deliveryAddress);
        dialog.setMoney(context.getString(R.string.common_money_unit) + String.valueOf(responseObj.getDouble("payAmount") / 100));
        dialog.setOrderNo(responseObj.getString("payOrdeNo"));
        if (result.equals(PAY_SUCCESS))
        {
            dialog.setContentText1(context.getString(R.string.Pay_Success));
            // When the text equals the card-success string, that text is shown. Any other success
            // text is replaced with the generic success description.
            if (errMsg != null && errMsg.equals(context.getString(R.string.card_pay_success)))
            {
                dialog.setContentText2(errMsg);
            }
            else
            {
                dialog.setContentText2(context.getString(R.string.Pay_Success_Des));
            }
            dialog.setNegativeVisibility(1);
            dialog.setImageResource(R.drawable.abc);
            dialog.setPositiveListener(new ComfirmPayCancelDialogListener(this,dialog));
        }
        else
        {
            dialog.setImageResource(R.drawable.cba);
            dialog.setPositiveListener(new ComfirmPayDialogHomeListener(this,dialog));
            Log.d("aaa", "取消    交易状态1 成功 2 失败" + result + "info" + errMsg);
            // Cuts the message at the first "(", so "Declined (detail)" is shown as "Declined ".
            if (errMsg.contains("("))
            {
                try
                {
                    errMsg = errMsg.substring(0, errMsg.indexOf("("));
                }
                catch (Exception ex)
                {
                    
                }
            }
            
            dialog.setContentText1(context.getString(R.string.Pay_Fail));
            dialog.setContentText2(errMsg);
            dialog.setNegativeVisibility(1);
        }
        dialog.show();
        
    }
    
    /**
     * Both handlers are created with the activity instance, before onCreate, so they already exist
     * when loadPayInfo hands resultHandler to the loading indicator and the first task.
     */
    Handler resultHandler = new ComfirmPayResultHandler(this);
    Handler payResultHandler = new ComfirmPayRefreshHandler(this);
}
