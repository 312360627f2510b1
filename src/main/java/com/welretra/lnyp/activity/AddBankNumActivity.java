/*
 * Collects bank account details to bind a new card or change the current one: holder name, ID
 * number, a bank shown on bankView, the card number typed twice, the branch, and a region shown on
 * addressView. The addbank intent extra selects add mode or change mode. Add mode hides the back
 * button, shows the skip view and keeps the back key from closing the screen. On start,
 * initSpinner launches ProfitTask with the loading indicator and fills a spinner from the banks
 * array. initImageLoader validates the form and sends seven positional strings through
 * BindBankAccountTask; both tasks report to one handler, and cancelTasks clears them on destroy.
 */
package com.welretra.lnyp.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.task.BindBankAccountTask;
import com.welretra.lnyp.task.ProfitTask;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.DensityUtil;
import com.welretra.lnyp.util.TipDialog;
import com.welretra.lnyp.util.ViewRecycler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提交绑定信息的界面
 */
public class AddBankNumActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    //输入框  开户人姓名  身份证号  银行卡号  开户行支行信息
    EditText personNameEdit, idCardEdit, cardNumEdit, branchEdit;
    // 确认银行卡号
    private EditText cardNumRetypeEdit;
    // 选择银行spinner
    private Spinner bankSpinner;
    private TextView tipsView, saveInfoView, skipView;
    TextView bankView, addressView;

    LinearLayout backLayout = null;
    TextView titleView = null;

    String province = "";
    String city = "";
    String area = "";
    private ProfitTask bankListTask;


    //true即为银行列表界面，false为账户管理界面
    boolean isAddBank = false;

    String bankCode = null;
    String bankName = null;
    String bankProvince = null;
    String bankCity = null;

    /**
     * Holds the same banks string array that fills the spinner.
     */
    private String[] bankNames = null;
    PopupWindow popupWindow = null;
    BindBankAccountTask submitTask = null;

    /**
     * Built at field initialization with a reference to this activity; the one clickListener
     * serves the back, bank, save-info and skip views.
     */
    View.OnClickListener clickListener = new BankClickListener(this);
    TextWatcher nameWatcher = new BankAccountWatcher(this);
    TextWatcher branchWatcher = new BankNameWatcher(this);
    Handler handler = new BankResultHandler(this);
    /**
     * Assigned in onCreate and again in hideKeyboard; it is the Context given to ProfitTask and
     * the loading indicator.
     */
    Context context2 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        context2 = this;
        initTitle();
        initViews();
        initSpinner();
    }

    private void initTitle() {
        // When addbank is true, the add title is shown and the back button hidden; otherwise the
        // change title is shown and the back button stays visible.
        isAddBank = getIntent().getBooleanExtra("addbank", false);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        // 返回按钮
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(clickListener);
        backLayout.setVisibility(View.VISIBLE);
        if (isAddBank) {
            titleView.setText(R.string.AddBankNum_add_bank);
            backLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(R.string.AddBankNum_chg_bank);
            backLayout.setVisibility(View.VISIBLE);
        }

    }

    private void initViews() {
        personNameEdit = (EditText) findViewById(R.id.et_person_name);
        idCardEdit = (EditText) findViewById(R.id.et_idcard);
        bankSpinner = (Spinner) findViewById(R.id.spinner_account_open_bank);
        cardNumEdit = (EditText) findViewById(R.id.et_bank_num);
        cardNumRetypeEdit = (EditText) findViewById(R.id.et_bank_num_retype);
        branchEdit = (EditText) findViewById(R.id.et_bank_branch);

        saveInfoView = (TextView) findViewById(R.id.tv_save_info);
        skipView = (TextView) findViewById(R.id.tv_skip);
        bankView = (TextView) findViewById(R.id.account_bank_view);
        bankView.setOnClickListener(clickListener);
        saveInfoView.setOnClickListener(clickListener);
        skipView.setOnClickListener(clickListener);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        addressView = (TextView) findViewById(R.id.tv_address);
        personNameEdit.addTextChangedListener(nameWatcher);
        branchEdit.addTextChangedListener(branchWatcher);

        if (isAddBank) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = DensityUtil.dip2px(this, 250.0F);
            LinearLayout itLayout = (LinearLayout) findViewById(R.id.ll_bank_num_but);
            itLayout.setLayoutParams(params);
            skipView.setVisibility(View.VISIBLE);
        }

        addressView.setOnClickListener(new AreaPickerClickListener(this));
    }

    private void initSpinner() {
        // ProfitTask starts only while bankListTask is null, with an empty argument and the
        // loading indicator bound to handler; the spinner is filled from the banks array whatever
        // that task returns.
        if (bankListTask == null) {
            LoadingManager.start(context2, handler);
            bankListTask = new ProfitTask(context2, handler);
            bankListTask.execute("");
        }
        Resources resources = getResources();
        // 初始化银行列表
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                this, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.banks));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(adapter);
        bankSpinner.setOnItemSelectedListener(this);
        bankNames = resources.getStringArray(R.array.banks);

    }

    /**
     * Hides the keyboard through bankView's window token, then posts BankMenuRunnable with zero
     * delay so it runs on a later turn of the current thread's looper, after this click finishes;
     * new Handler() needs a looper thread such as the main one, and any exception is printed and
     * swallowed.
     */
    final void hideKeyboard() {
        context2 = this;
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(bankView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            new Handler().postDelayed(new BankMenuRunnable(this), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void refreshBankView() {
        // A null or empty bankName restores the placeholder text; only a real name also changes
        // the text colour, so going back to the placeholder keeps the colour set earlier.
        if (bankName == null || bankName.equals("")) {
            bankView.setText(getString(R.string.AddBankNum_china_bank));
        } else {
            bankView.setText(bankName);
            bankView.setTextColor(getResources().getColor(R.color.default_text_content));
        }
    }

    public void initImageLoader() {
        String name = personNameEdit.getText().toString();
        String cardNum = cardNumEdit.getText().toString();
        String cardNum2 = cardNumRetypeEdit.getText().toString();
        String branch = branchEdit.getText().toString();
        String bank = bankView.getText().toString();
        String address = addressView.getText().toString();
        String idCard = idCardEdit.getText().toString();

        // bankView shows this placeholder when no bank is chosen, so a case-insensitive match
        // counts as no bank.
        if (bank.equalsIgnoreCase(getString(R.string.AddBankNum_china_bank))) {
            bank = "";
        }

        // The outer test catches any empty value, a retyped card that differs, or a card shorter
        // than 8 characters; the inner chain then shows exactly one toast, in the order name, ID,
        // bank, branch or region, card, match, length. E.g. 1234567 typed twice passes the first
        // checks and gets the length toast. Values are not trimmed, so a lone space counts as
        // filled.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(bank) || TextUtils.isEmpty(cardNum)
                || TextUtils.isEmpty(branch) || TextUtils.isEmpty(cardNum2) || TextUtils.isEmpty(address) || !cardNum.equals(cardNum2) || cardNum.length() <= 7) {

            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, getString(R.string.AddBankNum_input_bank_owner), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(idCard)) {
                Toast.makeText(this, getString(R.string.AddBankNum_input_idcard), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(bank)) {
                Toast.makeText(this, getString(R.string.AddBankNum_china_bank), Toast.LENGTH_SHORT).show();
            } else {

                if (TextUtils.isEmpty(branch) || TextUtils.isEmpty(address)) {
                    Toast.makeText(this, getString(R.string.layout_activityaddbank_branch), Toast.LENGTH_SHORT).show();

                } else {
                    if (TextUtils.isEmpty(cardNum)) {
                        Toast.makeText(this, getString(R.string.AddBankNum_input_card_id), Toast.LENGTH_SHORT).show();
                    } else if (!cardNum.equals(cardNum2)) {
                        Toast.makeText(this, getString(R.string.AddBankNum_input_card_id_dif), Toast.LENGTH_SHORT).show();
                    } else if (cardNum.length() < 8) {
                        Toast.makeText(this, getString(R.string.AddBankNum_conform_card_id), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // Bank text and branch are joined by one space, e.g. bank A and branch B give A B; the
            // parameters are name, card, bank info, province, city, area and ID, in that order.
            String bankinfo = bank + " " + branch;
            // Only one bind task at a time; this path starts no loading indicator.
            if (submitTask == null) {
                submitTask = new BindBankAccountTask(this, handler);
                String[] params = new String[]{
                        name, cardNum, bankinfo, province, city, area, idCard};
                submitTask.execute(params);
            }
        }
    }

    /**
     * The confirm dialog's buttons are CancelDialogListener and ConfirmDialogListener, each built
     * with this activity and the dialog.
     */
    public void showConfirmDialog() {
        TipDialog dialog = new TipDialog(this);
        dialog.setHeadVisibility(View.GONE);
        dialog.setContentVisibility(View.VISIBLE);
        dialog.setContent(getString(R.string.AddBankNum_conform_modify_card_info));
        dialog.setNegativeText(getString(R.string.common_cancel));
        dialog.setPositiveText(getString(R.string.common_confirm));
        dialog.setNegativeClickListener(new CancelDialogListener(this, dialog));
        dialog.setPositiveClickListener(new ConfirmDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * cancel(true) allows a running task to be interrupted; clearing the fields lets
     * initImageLoader and initSpinner create new tasks.
     */
    final void cancelTasks() {
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        if (bankListTask != null) {
            bankListTask.cancel(true);
            bankListTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Views are recycled before the framework teardown, and both tasks are cancelled only
        // after super.onDestroy returns.
        releaseViews();
        super.onDestroy();
        cancelTasks();
    }

    private void releaseViews() {
        ViewRecycler.recycleActivity(this);
        ViewRecycler.recycleView(findViewById(R.id.ll_add_back));
        ViewRecycler.recycleView(findViewById(R.id.et_person_name));
    }

    /**
     * Spinner selections are ignored; the chosen bank is read from bankView's text instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard for four fields without calling super, so in add mode the press ends
        // here and the screen stays open; in change mode the activity finishes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(personNameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(cardNumEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(cardNumRetypeEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(branchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (!isAddBank) {
            finish();
        }
    }

    /**
     * Removes every comma, single quote and double quote, e.g. a,b'c"d becomes abcd; the pattern
     * is compiled again on each call.
     */
    public String removeSpecialChars(String txt) {
        Pattern p = Pattern.compile("[,'\"]");
        Matcher m = p.matcher(txt);
        return m.replaceAll("");
    }
}
