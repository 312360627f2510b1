/*
 * Routes SortSaleActivity's request results. Code 139 hides the loading dialog and passes the
 * response text to handleSortResponse, code 155 hides it and calls placeholder, and other codes
 * are ignored.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;

import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;

class SortSaleHandler extends Handler {
    SortSaleHandler(SortSaleActivity sortSaleActivity) {
        this.activity = sortSaleActivity;
    }

    private final SortSaleActivity activity;

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 139:
                    LoadingManager.dismiss();//数据加载成功就隐藏
                    activity.handleSortResponse(msg.obj.toString());
                    break;

                case 155:
                    LoadingManager.dismiss();//数据加载失败就隐藏
                    activity.placeholder();
                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
