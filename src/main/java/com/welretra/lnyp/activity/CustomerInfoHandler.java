/*
 * Handles the results of the customer detail request, dismissing the loading dialog first. Code 0
 * reports a timeout and cancels the task. Code 13 clears the task, then shows the Data object in
 * the header when ResultCode is 1000, or the server Message otherwise; 155 only cancels.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONObject;

class CustomerInfoHandler extends Handler {
   final CustomerInfoActivity activity;

   CustomerInfoHandler(CustomerInfoActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message message) {
      LoadingManager.dismiss();
      switch(message.what) {
      case 0:
         Toast.makeText(this.activity, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
         this.activity.cancelTask();
         break;
      case 13:
         // Cleared before parsing, so the reference is dropped even when parsing below fails.
         this.activity.infoTask = null;

         try {
            Object obj = message.obj;
            Log.d("aaa", obj.toString());
            JSONObject result = new JSONObject(message.obj.toString());
            if(result.getInt("ResultCode") == 1000) {
               JSONObject data = result.getJSONObject("Data");
               this.activity.infoHead.setData(data);
            } else {
               Toast.makeText(this.activity, result.optString("Message"), Toast.LENGTH_SHORT).show();
            }
         } catch (Exception e) {
            // A parse failure or a missing obj is shown as a timeout and also runs cancelTask.
            e.printStackTrace();
            Toast.makeText(this.activity, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            this.activity.cancelTask();
         }
         break;
      case 155:
         this.activity.cancelTask();
      }

   }
}
