/*
 * Binds a bank card from a form made of the holder name, the card number typed twice, a bank
 * chosen from a spinner filled from R.array.banks, and a province-city-district triple delivered
 * through show2. On creation a ProfitTask runs with the shared handler while a loading dialog
 * shows. Submit checks the network, then the form, then starts a BindBankAccountDialogTask. It
 * passes name, number, bank name and the three region parts.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.BindBankAccountDialogTask;
import com.welretra.lnyp.task.ProfitTask;
import com.welretra.lnyp.util.HttpUtil;
import com.welretra.lnyp.util.ToastUtil;

@SuppressLint("HandlerLeak")
public class ActBindingBankCard extends BaseActivity implements AdapterView.OnItemSelectedListener, TextOutput {

    private LinearLayout backLayout;
    private TextView titleView;

    EditText nameEdit, cardNumEdit;
    private EditText confirmNumEdit;

    private Button submitButton;
    Button regionButton;

    BindBankAccountDialogTask bindTask;

    /**
     * Five entries where each index holds its own value: index 0 stays 0 by default and indexes 1
     * to 4 are set below.
     */
    public static final int[] bankTypes = new int[5];
    static {
        bankTypes[1] = 1;
        bankTypes[2] = 2;
        bankTypes[3] = 3;
        bankTypes[4] = 4;
    }

    Spinner bankSpinner;
    String accountName = null;
    String accountNumber = null;
    String bankBranch = null;
    String bankName;// 银行名称
    private String bankCode = null;
    private ProfitTask bankListTask;
    private String[] regionCodes = null;

    String bankCity = "";
    String provinceName = "";
    String cityName = "";
    public int selectedIndex = -1;
    

    
    

    /**
     * This handler is given to the ProfitTask started in initImageLoader.
     */
    Handler handler = new BankCardMessageHandler(this);
    /**
     * These stay null until show2 delivers a region, and submitBinding refuses to proceed while
     * any of them is null.
     */
    private CharSequence province, city, district;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = SkinManager.getInstance().applySkin(this, R.layout.layout_binding_bankcard,SkinManager.currentSkin);
        setContentView(view);
        context = this;

        nameEdit = (EditText) findViewById(R.id.add_name);
        cardNumEdit = (EditText) findViewById(R.id.bank_num);
        confirmNumEdit = (EditText) findViewById(R.id.bank_nums);
        bankSpinner = (Spinner) findViewById(R.id.bank_name);
        submitButton = (Button) findViewById(R.id.submit_btn);

        regionButton = (Button) findViewById(R.id.bank_regional);

        regionButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        initViews();
        initImageLoader();

    }

    private void initImageLoader() {
        // bankListTask is private and only assigned here, so this request runs at most once per
        // activity instance.
        if (bankListTask == null) {
            LoadingManager.show(context);
            bankListTask = new ProfitTask(context, handler);
            // The task receives a single empty string as its only parameter.
            String[] account = { "" };
            bankListTask.execute(account);
        }
    }

    private void initSpinner() {
        Resources res = getResources();

        // The spinner rows come from R.array.banks, and the selected row's text becomes bankName
        // in onItemSelected.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, res.getStringArray(R.array.banks));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(adapter);
        bankSpinner.setOnItemSelectedListener(this);
    }

    /**
     * 加载控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_top_title);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);

        titleView.setText(getString(R.string.card));
        backLayout.setOnClickListener(this);
        initSpinner();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit_btn:
                if (HttpUtil.isNetworkAvailable(this)) {
                    submitBinding();
                } else {
                    ToastUtil.show(this, getString(R.string.common_network_timeout));
                }

                break;

            case R.id.bank_regional:
                // Opens the region picker; the chosen region reaches this activity through its
                // TextOutput method show2.
                new RegionalDialogFragment().show(getSupportFragmentManager(), "RegionalDialogFragment");
                break;
            case R.id.ll_back:
                finishSelf();
                break;
            default:
                break;
        }
    }

    private void submitBinding() {
        String name = nameEdit.getText().toString().trim();
        String bankNum = cardNumEdit.getText().toString().trim();
        String bankNums = confirmNumEdit.getText().toString().trim();

        // Checks run in order: empty fields, mismatched card numbers, then a missing region; the
        // first failure shows a toast and stops.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(bankNum) || TextUtils.isEmpty(bankNums)) {
            ToastUtil.show(this, "未填写完整");
            return;
        }

        if (!TextUtils.equals(bankNum, bankNums)) {
            ToastUtil.show(this, getString(R.string.AddBankNum_input_card_id_dif));
            return;
        }

        if (province == null || city == null || district == null) {
            ToastUtil.show(this, "未填写完整");
            return;
        }

        // While bindTask is set, further taps start no second binding request.
        if (bindTask == null) {
            LoadingManager.show(this);
            bindTask = new BindBankAccountDialogTask(this);
            // The region CharSequences are turned into Strings with String.valueOf. The parameter
            // order is name, number, bank, province, city, district.
            String[] accounts = { name, bankNum, bankName, String.valueOf(province), String.valueOf(city), String.valueOf(district) };
            bindTask.execute(accounts);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selected row view is cast to a TextView, given the red top-background color, and
        // then has the current skin re-applied over it.
        final TextView lTextViewItem = (TextView) view;
        lTextViewItem.setTextColor(getResources().getColor(R.color.top_background_red));
        SkinManager.getInstance().applySkin(lTextViewItem, SkinManager.currentSkin);
        // The bank name stored for submission is the display text of the selected row.
        this.bankName = parent.getItemAtPosition(position).toString();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    @Override
    public void show2(CharSequence... params) {
        // The params are expected to be province, city and district in that order, and fewer than
        // three throws. The button then shows them joined as "province-city-district".
        this.province = params[0];
        this.city = params[1];
        this.district = params[2];
        this.regionButton.setText(params[0] + "-" + params[1] + "-" + params[2]);

    }

}
