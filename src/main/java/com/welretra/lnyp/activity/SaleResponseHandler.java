/*
 * Handles the sales screen's task results. After closing the loading indicator and warning when no
 * network is available, it parses msg.obj as JSON and stops at once with the server Message unless
 * ResultCode is 1000. Codes 20, 21 and 22 store the JSON on the activity, where the click
 * listeners read it, and draw its data; 1020 to 1022 draw default charts; 36 shows the rate; 0 and
 * 155 shut down the executor.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SaleResponseHandler extends Handler {

    final SaleActivity activity;

    SaleResponseHandler(SaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoadingManager.dismiss();
        // Only a warning; processing continues even without a network.
        if (!HttpUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.Default_check_net_conact), Toast.LENGTH_SHORT).show();
        }
        try {
            JSONObject json = null;
            if (msg.obj != null) {
                json = new JSONObject(msg.obj.toString());
                // Any payload with a ResultCode other than 1000 ends handling here, before the
                // switch, so its branch and the executor shutdown are skipped.
                if (json.getInt("ResultCode") != 1000) {
                    Toast.makeText(activity, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            switch (msg.what) {
            // No break, so a timeout also falls into the executor shutdown below.
            case 0:
                Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            case 155:
                // Null after shutdown so later messages skip this block instead of shutting down
                // again.
                if (activity.executor != null && !activity.executor.isShutdown()) {
                    activity.executor.shutdown();
                    activity.executor = null;
                }
                break;
            case 36:
                activity.showRate(json);
                break;
            case 20:// 每日订单
                activity.orderJson = json;
                Log.d("aaa", "每日订单" + activity.orderJson.toString());
                activity.showSalesData(json, 20);
                break;
            case 21:// 每日访客
                activity.visitJson = json;
                Log.d("aaa", "每日访客" + activity.visitJson.toString());
                activity.showSalesData(json, 21);
                break;
            case 22:// 每日成交
                activity.amountJson = json;
                Log.d("aaa", "每日成交" + activity.amountJson.toString());
                activity.showSalesData(json, 22);
                break;
            case 1020:
                activity.showDefaultChart(20);
                break;
            case 1021:
                activity.showDefaultChart(21);
                break;
            case 1022:
                activity.showDefaultChart(22);
                break;
            }
        } catch (JSONException e) {
            // Parse failures get the timeout toast and the same executor shutdown.
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            if (activity.executor != null && !activity.executor.isShutdown()) {
                activity.executor.shutdown();
                activity.executor = null;
            }
        }
    }
}
