/*
 * Handles the results of the customer list request, dismissing the loading dialog first. Code 0
 * shows a timeout and cancels the task, and 155 only cancels. Code 14 parses the response and, on
 * ResultCode 1000, stores Data in the activity and sets a new adapter on its list view.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

class CustomerListHandler extends Handler {
   final CustomerActivity activity;

   CustomerListHandler(CustomerActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message message) {
      try {
         LoadingManager.dismiss();
         switch(message.what) {
         case 0:
            Toast.makeText(this.activity, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            this.activity.cancelTask();
            break;
         case 14:
            // Cleared before parsing, so it is null whether the response succeeds or fails.
            this.activity.customerTask = null;

            try {
               JSONObject result = new JSONObject(message.obj.toString());
               // An empty Data array returns here before ResultCode is read, so neither the list
               // nor any toast changes; a missing Data throws and is handled as a timeout below.
               if(result.getJSONArray("Data").length() == 0) {
                  return;
               }

               if(result.getInt("ResultCode") == 1000) {
                  this.activity.dataList = result.getJSONArray("Data");
                  this.activity.listView.setAdapter(new CustomerAdapter(this.activity, this.activity, this.activity.dataList));
               } else {
                  Toast.makeText(this.activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
               }
            } catch (JSONException e) {
               e.printStackTrace();
               Toast.makeText(this.activity, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
               this.activity.cancelTask();
            }
            break;
         case 155:
            this.activity.cancelTask();
         }
      } catch (Exception e) {
         // Catches anything else, such as a null obj, with the same timeout toast and cancel.
         e.printStackTrace();
         Toast.makeText(this.activity, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
         this.activity.cancelTask();
      }
   }
}
