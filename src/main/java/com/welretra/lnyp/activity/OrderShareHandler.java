/*
 * Receives replies for the order-share screen. Each message dismisses the loading dialog and
 * re-parses orderData from msg.obj, then branches on msg.what. Code 0 cancels the order task and
 * shows a timeout toast, 155 only cancels it, and 235 clears orderTask and binds the new data.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

class OrderShareHandler extends Handler {
    final OrderShareActivity activity;

    OrderShareHandler(OrderShareActivity orderShareActivity) {
        this.activity = orderShareActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoadingManager.dismiss();
        try {
            // Reset first, so a message without a payload leaves orderData null rather than
            // holding the previous reply.
            this.activity.orderData = null;
            if (msg.obj != null) {
                this.activity.orderData = new JSONObject(msg.obj.toString());
            }
            switch (msg.what) {
                case 0:
                    this.activity.cancelOrderTask();
                    Toast.makeText(this.activity, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    break;
                case 155:
                    this.activity.cancelOrderTask();
                    break;
                case 235:
                    // Only the reference is dropped here; the data bound next is the orderData
                    // parsed above.
                    this.activity.orderTask = null;
                    this.activity.bindOrderData();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // An unparsable payload is handled like a timeout: the same toast is shown and the
            // order task is cancelled.
            e.printStackTrace();
            Toast.makeText(this.activity, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            this.activity.cancelOrderTask();
        }
    }
}
