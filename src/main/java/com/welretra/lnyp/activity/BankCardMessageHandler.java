/*
 * Handles replies for the bank-card binding screen. Each message first dismisses the loading
 * dialog. The payload in msg.obj is then parsed as JSON when present, and msg.what picks the
 * branch. Code 28 copies fields of the "Data" object into the activity and fills its inputs. Code
 * 35 clears bindTask, records "isBankBinded" in preferences and closes the screen. Code 1035
 * clears bindTask and shows the server's "Message".
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.ToastUtil;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

class BankCardMessageHandler extends Handler {
    final ActBindingBankCard activity;

    BankCardMessageHandler(ActBindingBankCard actBindingBankCard) {
        this.activity = actBindingBankCard;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void handleMessage(Message msg) {
        // Dismissed before any parsing, so the spinner closes even when the payload fails to
        // parse.
        LoadingManager.dismiss();
        JSONObject json = null;
        try {
            if (msg.obj != null) {
                // msg.obj is converted with toString first, so any payload whose text form is JSON
                // can be parsed here.
                json = new JSONObject(msg.obj.toString());
            }
            switch (msg.what) {
                case 28:
                    JSONObject object = json.getJSONObject("Data");
                    this.activity.accountName = object.getString("bankaccount").trim();
                    this.activity.accountNumber = object.getString("bankname").trim();
                    this.activity.bankBranch = object.getString("masterName").trim();
                    this.activity.bankCity = object.getString("bank_province").trim();
                    this.activity.provinceName = object.getString("bank_city").trim();
                    this.activity.cityName = object.getString("bank_area").trim();
                    this.activity.nameEdit.setText(this.activity.bankBranch);
                    this.activity.cardNumEdit.setText(this.activity.accountName);
                    this.activity.bankSpinner.setContentDescription(this.activity.bankName);
                    // The region button is rewritten only when at least one of the three region
                    // parts is non-empty. Empty parts still keep their separating spaces: with
                    // only the first and last set, the text reads "A  C".
                    if (!TextUtils.isEmpty(this.activity.bankCity) || !TextUtils.isEmpty(this.activity.provinceName) || !TextUtils.isEmpty(this.activity.cityName)) {
                        this.activity.regionButton.setText(this.activity.bankCity + " " + this.activity.provinceName + " " + this.activity.cityName);
                        break;
                    }
                    break;
                case 35:
                    // Clearing bindTask lets the activity start another bind request later.
                    this.activity.bindTask = null;
                    // The flag is stored as the string "true" in preferences rather than as a
                    // boolean.
                    PrefsHelper.getInstance(this.activity.context).putString("isBankBinded", "true");


                    this.activity.finish();
                    ToastUtil.show(this.activity.context, this.activity.getString(R.string.AddBankNum_save_success), 0);
                    break;
                case 1035:
                    this.activity.bindTask = null;
                    ToastUtil.show(this.activity.context, json.getString("Message"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
