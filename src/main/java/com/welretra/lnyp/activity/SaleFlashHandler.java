/*
 * Handles the sale-flash task result: closes the loading indicator, shows the timeout toast for
 * code 0, passes msg.obj to handleResponse for code 169, and shows the same toast for any
 * exception.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class SaleFlashHandler extends Handler {

    final SaleFlashActivity activity;

    SaleFlashHandler(SaleFlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            LoadingManager.dismiss();
            switch (msg.what) {
            case 0:
                Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                break;
            case 169:
                activity.handleResponse(msg.obj);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
        } finally {
            // In finally, so the task is cancelled after every message, including unknown codes
            // and failures.
            activity.cancelTask();
        }
    }
}
