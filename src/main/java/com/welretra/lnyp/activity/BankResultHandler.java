/*
 * Handles server replies for AddBankNumActivity. Each message first closes the loading indicator.
 * A JSON body whose ResultCode is not 1000 only shows its message, and then message.what picks the
 * action: 28 fills the form from stored bank data, 292 finishes a save, 0 reports a timeout, and
 * 155 only cancels tasks. A reply with malformed JSON or a missing key is handled like a timeout.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

class BankResultHandler extends Handler {
    BankResultHandler(AddBankNumActivity addbanknumactivity) {
        super();
        activity = addbanknumactivity;
    }

    @Override
    public void handleMessage(Message message) {
        LoadingManager.dismiss();
        super.handleMessage(message);
        // jsonObj stays null without message.obj, so cases 28 and 292 rely on the message carrying
        // a reply body, while cases 0 and 155 do not read it.
        JSONObject jsonObj = null;
        try {
            if (message.obj != null) {
                jsonObj = new JSONObject(message.obj.toString());
                // Any reply whose ResultCode is not 1000 only shows the server Message and skips
                // the per-request handling; the tasks are released so that a save can be retried.
                if (jsonObj.getInt("ResultCode") != 1000) {
                	Toast tstToast = Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_SHORT);
                	tstToast.show();
                    activity.cancelTasks();
                    return;
                }
            }
            switch (message.what) {
            default:
                break;

            case 28:
            	// jsonObj now points at the Data object, and each value read from it is trimmed
            	// before being stored.
            	jsonObj = jsonObj.getJSONObject("Data");
            	activity.bankCode = jsonObj.getString("bankaccount").trim();
            	activity.bankName = jsonObj.getString("bankname").trim();
            	// masterName is kept in bankProvince and then shown in personNameEdit below.
            	activity.bankProvince = jsonObj.getString("masterName").trim();
            	
            	activity.province = jsonObj.getString("bank_province").trim();
            	activity.city = jsonObj.getString("bank_city").trim();
            	activity.area = jsonObj.getString("bank_area").trim();
            	
            	activity.idCardEdit.setText(jsonObj.getString("passPort").trim());

            	// bankname may hold two parts split at the first space; for example, "A B C" gives
            	// bankName "A" and bankCity "B C". With no space, or a space at index 0, bankName
            	// stays whole and bankCity keeps its earlier value.
            	int idx = activity.bankName.indexOf(" ");
            	if( idx > 0){
                	activity.bankCity = activity.bankName.substring(idx+1, activity.bankName.length());
                	activity.bankName = activity.bankName.substring(0, idx);
            	}
                activity.personNameEdit.setText(activity.bankProvince);
                activity.branchEdit.setText(activity.bankCity);
                activity.refreshBankView();
                // The title switches between the change and add texts depending on whether an
                // account number came back; the card field is filled either way.
                if (!TextUtils.isEmpty( activity.bankCode)) {
                    activity.titleView.setText(R.string.AddBankNum_chg_bank);
                    activity.cardNumEdit.setText(activity.bankCode);
                } else {
                    activity.titleView.setText(R.string.AddBankNum_add_bank);
                    activity.cardNumEdit.setText(activity.bankCode);
                }
                // The address view is overwritten only when at least one of province, city or area
                // is non-empty; otherwise it keeps its earlier text.
                if (TextUtils.isEmpty(activity.province) &&
                		TextUtils.isEmpty(activity.city) && TextUtils.isEmpty(activity.area)) {
                } else {
                	activity.addressView.setText(activity.province + " " + activity.city  + " " + activity.area);

                }

                break;

            case 155:
                activity.cancelTasks();
                break;

            case 0:
            	Toast tstToast = Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT);
            	tstToast.show();
                activity.cancelTasks();
                break;

            // submitTask is cleared first so that another save can start. On success isBankBinded
            // is stored as true, and a new binding goes on to MainActivity while an edit returns
            // to the previous screen.
            case 292:
                activity.submitTask = null;
                if (jsonObj.getInt("ResultCode") == 1000) {
                	if (activity.isAddBank) {
                    	Intent intent = new Intent(activity, MainActivity.class);
                    	activity.startActivity(intent);
                    	activity.finish();
					}else{
						activity.onBackPressed();
					}
                	PrefsHelper.getInstance(activity.context2).putString("isBankBinded", "true");
                	Toast t = Toast.makeText(activity, activity.getString(R.string.AddBankNum_save_success), Toast.LENGTH_SHORT);
                	t.show();
                } else {
                	PrefsHelper.getInstance(activity.context2).putString("isBankBinded", "false");
                	Toast t = Toast.makeText(activity, jsonObj.getString("Message"), Toast.LENGTH_SHORT);
                	t.show();
                }
                break;
            }
        } catch (JSONException jsonexception) {
            // getInt, getString and getJSONObject throw JSONException on a missing key or wrong
            // type, so an incomplete reply ends here with the timeout toast and the tasks
            // cancelled.
            jsonexception.printStackTrace();
            Toast tst = Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT);
            tst.show();
            activity.cancelTasks();
        }
    }

    final AddBankNumActivity activity;
}
