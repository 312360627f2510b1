/*
 * Applies the results of the shop edit screen's background calls to its activity, dismissing the
 * loading dialog first. Code 254 loads shop data into the form, the background list and both label
 * lists, and 255 just clears the load task. Code 256 shows a success toast, saves the name locally
 * and closes the screen; 257 clears the save task and shows a failure toast.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

class EditshopHandler extends Handler {
   final EditshopActivity activity;

   EditshopHandler(EditshopActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message message) {
      LoadingManager.dismiss();
      switch(message.what) {
      case 0:
         Toast.makeText(this.activity.context, this.activity.context.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
         // A timeout only shows a toast and calls initImageLoader; no task reference is cleared
         // here.
         this.activity.initImageLoader();
         break;
      case 254:
         this.activity.shopInfoTask = null;
         // A null result returns after the task is cleared, leaving the form as it was.
         if(message.obj == null) {
            return;
         }

         try {
            // Data must hold StoreInfo, ListBackgroundImgs and ListboBookMarks; a missing key
            // aborts every later step and is only logged.
            this.activity.shopJson = new JSONObject(message.obj.toString()).getJSONObject("Data");
            JSONObject storeInfo = this.activity.shopJson.getJSONObject("StoreInfo");
            this.activity.backgroundList = this.activity.shopJson.getJSONArray("ListBackgroundImgs");
            this.activity.serverLabels = this.activity.shopJson.getJSONArray("ListboBookMarks");
            this.activity.backgroundAdapter.setData(this.activity.backgroundList);
            this.activity.backgroundAdapter.notifyDataSetChanged();
            this.activity.fillShopInfo(storeInfo);
            // Both label adapters are refilled from the same server list through the activity's
            // two filters, each followed by a redraw.
            this.activity.serverLabelAdapter.setLabels(this.activity.filterMyLabels(this.activity.serverLabels));
            this.activity.serverLabelAdapter.notifyDataSetChanged();
            this.activity.myLabelAdapter.setLabels(this.activity.filterServerLabels(this.activity.serverLabels));
            this.activity.myLabelAdapter.notifyDataSetChanged();
         } catch (JSONException e) {
            Log.e("EditshopActivity", e.toString());
         }
         break;
      case 255:
         this.activity.shopInfoTask = null;
         break;
      case 256:
         this.activity.saveShopTask = null;
         Toast.makeText(this.activity.context, this.activity.context.getString(R.string.shop_modify_success), Toast.LENGTH_SHORT).show();
         this.activity.saveShopNameLocally();
         this.activity.finish();
         this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
         break;
      case 257:
         this.activity.saveShopTask = null;
         Toast.makeText(this.activity.context, this.activity.context.getString(R.string.shop_modify_failed), Toast.LENGTH_SHORT).show();
      }

   }
}
