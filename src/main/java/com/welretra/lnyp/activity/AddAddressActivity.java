/*
 * Lets the user add a delivery address or edit an existing one, then saves it through
 * EditAddressTask. onCreate reads every prefill value from intent extras. The isEdit flag chooses
 * between filling the form from those extras and loading payUserTel from preferences. The shop
 * name always comes from a stored JSON preference. A save reads the default checkbox, validates
 * five inputs in order, and passes a fourteen-element positional array to the task on a two-thread
 * pool; saveTask allows one save at a time until cancelSave clears it.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.task.DebugReportTask;
import com.welretra.lnyp.task.EditAddressTask;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.ViewRecycler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {

    private TextView consigneeInfoView = null;
    private EditText consigneeNameEdit = null;
    private EditText consigneePhoneEdit = null;
    private TextView addressView = null;
    EditText detailAddressEdit = null;
    private EditText zipEdit = null;
    private Button saveButton = null;
    private CheckBox defaultCheckBox = null;
    private LinearLayout topLayout = null;
    private LinearLayout backLayout = null;
    private TextView titleView = null;
    EditAddressTask saveTask = null;
    private LinearLayout rightTitleLayout = null;
    private TextView setDefaultView = null;
    /**
     * EditAddressTask runs on this two-thread pool through executeOnExecutor instead of the
     * default serial executor; onDestroy shuts the pool down.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    Intent intent = null;
    private String pageFrom = null;
    String province = null;
    String city = null;
    String deliveryArea = null;
    String provinceCode = null;
    String cityCode = null;
    String areaCode = null;
    private String storeName = null;
    private String payUserTel = null;
    /**
     * Set from the isEdit extra; it decides whether the form is prefilled and whether consigneeId
     * becomes the first element of the save array.
     */
    boolean isEdit = false;
    private String consigneeId = null;
    private String receiveUserName = null;
    private String receiveUserTel = null;
    private String deliveryAddress = null;
    private String deliveryZip = null;
    private int defaultFlag = 0;
    Handler handler = new AddressResultHandler(this);
    private DebugReportTask infoTask = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        context = this;
        intent = getIntent();
        pageFrom = intent.getStringExtra("page_from");
        consigneeId = intent.getStringExtra("consignee_id");
        isEdit = intent.getBooleanExtra("isEdit", false);
        receiveUserName = intent.getStringExtra("receiveUserName");
        receiveUserTel = intent.getStringExtra("receiveUserTel");
        province = intent.getStringExtra("provice");
        provinceCode = intent.getStringExtra("provicecode");
        city = intent.getStringExtra("city");
        cityCode = intent.getStringExtra("citycode");
        deliveryArea = intent.getStringExtra("deliveryArea");
        areaCode = intent.getStringExtra("deliveryAreacode");
        deliveryAddress = intent.getStringExtra("deliveryAddress");
        deliveryZip = intent.getStringExtra("deliveryZip");
        payUserTel = intent.getStringExtra("pay_usertel");
        // Defaults to 0 when the extra is absent; initViews maps 0 to an unchecked box and any
        // other value, such as 1 or 2, to a checked one.
        defaultFlag = intent.getIntExtra("isdefult", 0);
        initViews();
        // In edit mode payUserTel keeps the pay_usertel extra; otherwise it is overwritten by the
        // stored preference value.
        if (isEdit) {
            initImageLoader();
        } else {
            loadUserName();
        }
        loadShopName();
    }

    private void initImageLoader() {
        consigneeNameEdit.setText(receiveUserName);

        // Places the cursor after the last character of the prefilled name.
        Editable etext = consigneeNameEdit.getText();
        if (etext instanceof Spannable) {
            Spannable spannable = etext;
            Selection.setSelection(spannable, etext.length());
        }

        consigneePhoneEdit.setText(receiveUserTel);
        // The region is shown as three space-separated parts; a missing extra appears as the text
        // null, because Java string concatenation renders null that way.
        addressView.setText(province + " " + city + " " + deliveryArea);
        detailAddressEdit.setText(deliveryAddress);
        zipEdit.setText(deliveryZip);
    }

    private void loadShopName() {
        // An empty stored string skips parsing; if the JSON fails to parse or lacks storeName, the
        // exception is printed, storeName stays null, and that null is placed in the save array.
        String ms = PrefsHelper.getInstance(context).getString2("myshop");
        if (!"".equals(ms)) {
            try {
                JSONObject object = new JSONObject(ms);
                storeName = object.getString("storeName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载用户名字
     */
    private void loadUserName() {
        payUserTel = PrefsHelper.getInstance(context).getString2(" username");
    }

    /**
     * 初始化View
     */
    private void initViews() {
        topLayout = (LinearLayout) findViewById(R.id.view_top);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText("编辑收货地址");
        rightTitleLayout = (LinearLayout) findViewById(R.id.ll_right_title);
        defaultCheckBox = (CheckBox) findViewById(R.id.cb_set_defult);
        if (defaultFlag == 0) {
            defaultCheckBox.setChecked(false);
        } else {
            defaultCheckBox.setChecked(true);
        }

        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        consigneeInfoView = (TextView) findViewById(R.id.tv_consignee_info);
        consigneeNameEdit = (EditText) findViewById(R.id.et_consignee_name);
        consigneePhoneEdit = (EditText) findViewById(R.id.et_consignee_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
        addressView.setOnClickListener(new RegionPickerClickListener(this));
        detailAddressEdit = (EditText) findViewById(R.id.et_consignee_address);
        zipEdit = (EditText) findViewById(R.id.et_consignee_zip);
        detailAddressEdit.addTextChangedListener(new WishTextWatcher(this));
        TextView defaultLabelView = (TextView) findViewById(R.id.tv_set_default);
    }

    void setAddressText(String str) {
        addressView.setText(str);
    }

    @Override
    protected void onDestroy() {
        // shutdown lets already submitted tasks finish but accepts no new ones; the views are then
        // recycled before the framework teardown.
        executor.shutdown();
        ViewRecycler.recycleActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                finish();
            }
            break;

            case R.id.btn_save: {
                saveAddress();
            }
            break;

            default:
                break;
        }
    }

    /**
     * 字段非空验证
     *
     * @return true or false
     */
    private boolean validateInput() {
        boolean isFit = false;
        // Checks run in a fixed order and stop at the first empty field, so each tap shows one
        // toast; trimming makes whitespace-only input count as empty, and for the region only
        // addressView's text is checked, not the stored codes.
        if (consigneeNameEdit.getText().toString().trim().length() <= 0) {
            Toast.makeText(context, getString(R.string.consignee_name_not_null), Toast.LENGTH_SHORT).show();
            consigneeNameEdit.setFocusable(true);
        } else if (consigneePhoneEdit.getText().toString().trim().length() <= 0) {
            Toast.makeText(context, getString(R.string.consignee_phone_not_null), Toast.LENGTH_SHORT).show();
            consigneePhoneEdit.setFocusable(true);
        } else if (addressView.getText().toString().trim().length() <= 0) {
            Toast.makeText(context, getString(R.string.choise_address_not_null), Toast.LENGTH_SHORT).show();
        } else if (detailAddressEdit.getText().toString().trim().length() <= 0) {
            Toast.makeText(context, getString(R.string.consignee_address_not_null), Toast.LENGTH_SHORT).show();
            detailAddressEdit.setFocusable(true);
        } else if (zipEdit.getText().toString().trim().length() <= 0) {
            Toast.makeText(context, getString(R.string.consignee_zip_not_null), Toast.LENGTH_SHORT).show();
            zipEdit.setFocusable(true);
        } else {
            isFit = true;
        }
        return isFit;
    }

    /**
     * 保存用户地址
     */
    private void saveAddress() {
        String tempPID = "";
        if (isEdit) {
            tempPID = consigneeId;
        }
        // defaultFlag is refreshed from the checkbox before validation, so it follows the checkbox
        // even when the save is rejected.
        if (defaultCheckBox.isChecked()) {
            defaultFlag = 1;
        } else {
            defaultFlag = 0;
        }
        if (validateInput()) {
            // Positional order is id (empty when adding), store name, payer phone, default flag as
            // 0 or 1, name, phone, province, province code, city, city code, area, area code,
            // detail address and zip. Text fields go untrimmed, so spaces around otherwise valid
            // input reach the task.
            String[] params = new String[]{
                tempPID, storeName, payUserTel, defaultFlag + "", consigneeNameEdit.getText().toString(),
                consigneePhoneEdit.getText().toString(), province, provinceCode, city, cityCode, deliveryArea,
                areaCode, detailAddressEdit.getText().toString(), zipEdit.getText().toString()};
            submitAddress(params);
        }
    }

    private void submitAddress(String[] params) {
        // The loading indicator starts on every call, but a task is created only while saveTask is
        // null, so a repeated tap during a pending save starts no second request.
        LoadingManager.start(context, handler);
        if (saveTask == null) {
            saveTask = new EditAddressTask(context, handler);
            saveTask.executeOnExecutor(executor, params);
        }
    }

    /**
     * Cancels with interruption allowed and clears the reference so submitAddress can create a new
     * task; with no task it does nothing.
     */
    final void cancelSave() {
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
    }
}
