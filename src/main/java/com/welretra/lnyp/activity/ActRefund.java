/*
 * Runs a refund application form where the user enters order number, express number, name, phone,
 * bank card, branch and a reason, and may attach photos through the grid inherited from
 * BaseSelectActivity. A submit click checks the network and shows the loading indicator. It then
 * either passes the selected photos to a MultiDownloader or calls submitRefund at once with an
 * empty goodsPic value. submitWithImages turns the accumulated imageBuffer into goodsPic, and
 * submitRefund sends everything to ApplyRefundTask as one JSON string. handleRefundResult reads
 * the reply, and submitTask stays set to block a second submission.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.welretra.lnyp.R;
import com.welretra.lnyp.image.select.BaseSelectActivity;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.ApplyRefundTask;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.HttpUtil;
import com.welretra.lnyp.util.MultiDownloader;
import com.welretra.lnyp.util.TipDialog;
import com.welretra.lnyp.util.ToastUtil;
import com.welretra.lnyp.util.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences lint's Handler leak check for the whole class; the handler field is a
 * RefundMessageHandler built with a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class ActRefund extends BaseSelectActivity {

    private EditText reasonsEdit;
    // 售出商品订单号
    private EditText commodityOddEdit;
    // 快递单号
    private EditText expressNoEdit;
    // 用户电话
    private EditText userPhoneEdit;
    // 用户姓名
    private EditText userNameEdit;
    // 银行账号
    private EditText bankCardEdit;
    // 开户支行信息
    private EditText payInfoEdit;

    private TextView titleView;// 标题
    private LinearLayout backLayout;// 返回

    private Button submitButton;
    MultiDownloader imageUploader;
    private ApplyRefundTask submitTask = null;
    Button bankRegionalButton;

    /**
     * The region values start empty and no method in this class assigns them; they are
     * package-private, so they must be set from elsewhere in the package before submitRefund will
     * accept the form.
     */
    String province = "";
    String city = "";
    String area = "";
    private JSONObject refundInfo;
    String extraText = "";
    /**
     * This one handler is given to MultiDownloader, LoadingManager.start and ApplyRefundTask, so
     * messages from upload, loading and submission all arrive at the same object.
     */
    Handler handler = new RefundMessageHandler(this);
    private int retryCount = 0;
    StringBuffer imageBuffer = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinManager.getInstance().applySkin(this, R.layout.layout_refund, SkinManager.currentSkin));
        context = this;
        // ADJUST_PAN shifts the window instead of resizing it, keeping the focused field visible
        // above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setSelectGridView((GridView) findViewById(R.id.select_grid));
        bankRegionalButton = (Button) findViewById(R.id.bank_regional);
        bankRegionalButton.setOnClickListener(new AreaPickerClickListener2(this));
        initViews();
    }

    private void initViews() {
        reasonsEdit = (EditText) findViewById(R.id.reasons);
        commodityOddEdit = (EditText) findViewById(R.id.commodity_odd);
        userPhoneEdit = (EditText) findViewById(R.id.user_phone);
        userNameEdit = (EditText) findViewById(R.id.user_name);
        bankCardEdit = (EditText) findViewById(R.id.bank_card);
        payInfoEdit = (EditText) findViewById(R.id.pay_info);
        expressNoEdit = (EditText) findViewById(R.id.expressno);

        titleView = (TextView) findViewById(R.id.tv_top_title);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.arefund_btn));
        backLayout.setOnClickListener(this);
        initSubmitButton();

        // The launching intent may carry a JSON object under weidain_xml; when it parses, orderNo
        // and phoneNumber prefill their fields, while a null result or any exception leaves the
        // form blank with no message.
        try {
            refundInfo = JSON.parseObject(getIntent().getStringExtra("weidain_xml"));
            if (refundInfo != null) {
                commodityOddEdit.setText(refundInfo.getString("orderNo"));
                userPhoneEdit.setText(refundInfo.getString("phoneNumber"));
            }
        } catch (Exception e) {

        }
    }

    private void initSubmitButton() {
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit_btn://提交
                Log.e("onClick", "mItems================" + selectedImages);
                // The network check comes before the loading indicator, so a failed check returns
                // with only a toast and nothing to dismiss.
                if (!HttpUtil.isNetworkAvailable(this)) {
                    ToastUtil.show(context, context.getString(R.string.common_network_timeout));
                    return;
                }
                LoadingManager.show(this);
                // The emptiness test runs before the null test, so a null selectedImages throws here
                // instead of falling through to submitRefund.
                if (selectedImages.size() > 0 && selectedImages != null) {
                    uploadImages(selectedImages);
                } else {
                    submitRefund("");
                }
                break;

            case R.id.ll_back:
                finishSelf();
                break;

            default:
                break;
        }
    }

    private void uploadImages(List<String> mList) {
        // Each call builds a fresh MultiDownloader over the given path list and replaces the
        // previous one in imageUploader.
        imageUploader = new MultiDownloader(context, handler, mList, new UploadCallbackImpl(this));
        imageUploader.startAll();
    }

    protected void submitWithImages(String images) {
        // An empty buffer means no image text was gathered, so a TipDialog asks whether to
        // continue; its buttons are DismissClickListener3 and ClearAndDismissListener, each given
        // this activity and the dialog.
        if (imageBuffer.length() == 0) {
            final TipDialog dialog = new TipDialog(context);
            dialog.setContent2Visibility(View.GONE);
            dialog.setContent1Text("部分图片上传失败，是否继续?");
            dialog.setNegativeClickListener(new DismissClickListener3(this, dialog));
            dialog.setPositiveClickListener(new ClearAndDismissListener(this, dialog));
            dialog.show();
        } else {
            // Drops the buffer's last character in place before submitting, e.g. a 12-character
            // buffer sends its first 11; a new empty buffer then replaces it so the next round
            // starts clean.
            submitRefund(imageBuffer.deleteCharAt(imageBuffer.length() - 1).toString());
            imageBuffer=null;
            imageBuffer = new StringBuffer();
        }
    }

    final void submitRefund(String images) {
        String orderno = commodityOddEdit.getText().toString().trim();// 订单号
        String mobile = userPhoneEdit.getText().toString().trim();// 用户电话
        String username = userNameEdit.getText().toString().trim();// 用户名
        String bankname = bankCardEdit.getText().toString().trim();// 银行名
        String bank_branch = payInfoEdit.getText().toString().trim();// 开户支行信息
        String expressno = expressNoEdit.getText().toString().trim();// 快递单号
        String reason = reasonsEdit.getText().toString().trim();

        // All ten values are required, including the three region fields; fields were trimmed, so
        // spaces alone count as empty, and any gap shows one generic toast after dismissing the
        // loading indicator.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(area) || TextUtils.isEmpty(bank_branch) || TextUtils.isEmpty(bankname)
                 || TextUtils.isEmpty(username) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(orderno) || TextUtils.isEmpty(expressno) || TextUtils.isEmpty(reason)) {
            LoadingManager.dismiss();
            ToastUtil.show(ActRefund.this, "亲，信息填写不完整，请正确填写哦~");
        } else {
            // A created task stays in submitTask, so later taps send nothing until cancelSubmit
            // clears it.
            if (submitTask == null) {
                LoadingManager.start(this, handler);
                submitTask = new ApplyRefundTask(this, handler);
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("orderno", orderno);
                    params.put("mobile", mobile);
                    params.put("username", username);
                    params.put("bankname", bankname);
                    params.put("bank_branch", bank_branch);
                    params.put("province", province);
                    params.put("city", city);
                    params.put("area", area);
                    params.put("expressno", expressno);
                    params.put("goodsPic", images);
                    params.put("drawback_reason", reason);
                    // The second argument turns on fastjson pretty formatting; the map keys are
                    // the field names the task sends.
                    String json = JSON.toJSONString(params, true);
                    submitTask.execute(json);
                } catch (JSONException e) {
                    Log.e("JSONException", "JSONException" + e.getMessage());
                    e.printStackTrace();
                    cancelSubmit();
                }
            }
        }
    }

    final void cancelSubmit() {
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8 with RESULT_OK is handled: the returned list becomes selectedImages
        // and goes to the grid adapter, and the newline-joined string is only logged.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            selectedImages = data.getStringArrayListExtra("select_result");
            selectAdapter.setPaths(selectedImages);
            StringBuilder sb = new StringBuilder();
            for (String p : selectedImages) {
                sb.append(p);
                sb.append("\n");
            }
            Log.e("onActivityResult", "StringBuilder===  " + sb.toString());
        }
    }

    /**
     * On ResultCode 1000 the pref_temp_images key is removed, the message shown and the screen
     * closed; any other code shows the message with the code appended directly, e.g. code 2001
     * ends the toast with 2001, and a missing key appends the text null.
     */
    void handleRefundResult(JSONObject object) {
        try {
            String resultcode = object.getString("ResultCode");
            String message = object.getString("Message");
            if (TextUtils.equals(resultcode, "1000")) {
                UserPrefs.removeKey(context, "pref_temp_images");
                ToastUtil.show(context, message);
                finishSelf();
            } else {
                ToastUtil.show(context, message + resultcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
