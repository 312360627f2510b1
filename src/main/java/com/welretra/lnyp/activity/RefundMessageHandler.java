/*
 * Dispatches refund-screen messages by msg.what. 0 shows a timeout toast, 303 submits using the
 * image string in msg.obj, 295 parses msg.obj with fastjson for handleRefundResult, and 155 only
 * cancels. cancelSubmit runs for 0, 295, 155 and any exception, such as a null obj or bad JSON,
 * but not after a successful 303 or for other codes.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

class RefundMessageHandler extends Handler {
    final ActRefund refundActivity;

    RefundMessageHandler(ActRefund refundActivity) {
        this.refundActivity = refundActivity;
    }

    @Override
    @SuppressLint("NewApi")
    public void handleMessage(Message msg) {
        JSONObject json;
        try {
            switch (msg.what) {
                case 0:
                    Toast.makeText(this.refundActivity.context,
                            refundActivity.getString(R.string.common_network_timeout),
                            Toast.LENGTH_SHORT).show();
                    refundActivity.cancelSubmit();
                    break;
                case 303:
                    LoadingManager.dismiss();
                    // Only this branch dismisses the loading dialog, and it clears the uploader's
                    // results before resubmitting with the uploaded image string.
                    refundActivity.imageUploader.clearResults();
                    refundActivity.submitWithImages(msg.obj.toString());
                    break;
                case 295:
                    json = JSON.parseObject(msg.obj.toString());
                    refundActivity.handleRefundResult(json);
                    refundActivity.cancelSubmit();
                    break;
                case 155:
                     refundActivity.cancelSubmit();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            refundActivity.cancelSubmit();
        }
    }
}
