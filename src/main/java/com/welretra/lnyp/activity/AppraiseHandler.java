/*
 * Turns the background request results posted to it into actions on the appraisal screen it holds.
 * Every message first dismisses the shared loading dialog. Code 0 shows a timeout toast, 155 and
 * 160 end with cancelRequests, and 303 passes an upload result to submit.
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

class AppraiseHandler extends Handler {
   final ActAppraise2 activity;

   AppraiseHandler(ActAppraise2 activity) {
      this.activity = activity;
   }

   @SuppressLint({"NewApi"})
   public void handleMessage(Message message) {
      try {
         // Dismissed before dispatch, so no outcome leaves the dialog open, including an unlisted
         // code.
         LoadingManager.dismiss();
         switch(message.what) {
         case 0:
            Toast.makeText(this.activity.context, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            this.activity.cancelRequests();
            break;
         case 155:
            this.activity.cancelRequests();
            break;
         case 160:
            JSONObject result = JSON.parseObject(message.obj.toString());
            // The response is parsed with fastjson from the text form of obj before handleResult
            // sees it.
            this.activity.handleResult(result);
            this.activity.cancelRequests();
            break;
         case 303:
            this.activity.stopImageUpload();
            String uploaded = (String)message.obj;
            this.activity.submit(uploaded);
         }
      } catch (Exception e) {
         // Any failure, such as unparseable JSON for 160 or a non-String obj for 303, cancels
         // requests and is shown as a network timeout.
         this.activity.cancelRequests();
         Toast.makeText(this.activity.context, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
      }
   }
}
