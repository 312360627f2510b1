/*
 * Receives network results for the shop info screen on the main thread and dismisses the loading
 * indicator first. Code 0 shows a timeout toast and cancels the shop task. Code 95 passes the
 * payload to handleShopInfo, and code 288 passes it to handleSliderImages. In both success cases
 * the matching task field is cleared before the payload is handled.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

//处理事件
class StarShopInfoHandler extends Handler {
     final StarShopInfoActivity activity;
     StarShopInfoHandler(StarShopInfoActivity activity){
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            LoadingManager.dismiss();
            switch (msg.what) {
                case 0:
                    Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                    activity.cancelShopTask();
                    break;
                case 95:
                    activity.shopTask = null;
                    activity.handleShopInfo(msg.obj);
                    break;
                case 288:
                    activity.infoTask = null;
                    activity.handleSliderImages(msg.obj);

                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LoadingManager.dismiss();
            Toast.makeText(activity.context, activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            activity.cancelShopTask();
        }
    }
}
