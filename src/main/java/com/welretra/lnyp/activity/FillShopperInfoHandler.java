/*
 * Drives the shopper profile screen from the results of its background calls. Code 95 fills the
 * profile and then requests the image list, whose result arrives as 288 and is appended to the
 * activity. Codes 284 and 285 report adding an image, and a success fetches the list again; 303
 * releases the uploader and submits the collected upload result. The loading dialog is dismissed
 * only in some cases, and any exception is shown as a timeout followed by initImageLoader.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FillShopperInfoHandler extends Handler {
   final FillShopperInfoActivity activity;

   FillShopperInfoHandler(FillShopperInfoActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message message) {
      try {
         super.handleMessage(message);
         switch(message.what) {
         case 0:
            LoadingManager.dismiss();
            Toast.makeText(this.activity, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            this.activity.initImageLoader();
            break;
         case 95:
            // Clears the task first; this case never dismisses the dialog, so it stays open until
            // a later message dismisses it.
            this.activity.modifyInfoTask = null;

            try {
               if(message.obj != null) {
                  JSONObject result = new JSONObject(message.obj.toString());
                  // ResultCode is compared as text, so both a numeric 1000 and the string 1000
                  // pass; other codes skip filling without a message.
                  if("1000".equals(result.getString("ResultCode"))) {
                     this.activity.fillProfile(result.getJSONObject("Data"));
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
               Toast.makeText(this.activity.context, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
               this.activity.initImageLoader();
            }

            // Runs after the try, so the image list is requested even when the profile failed to
            // parse.
            this.activity.fetchImageList();
            break;
         case 96:
            // A success neither clears a task nor dismisses the dialog before the screen finishes.
            Toast.makeText(this.activity, this.activity.getString(R.string.modify_profile_succ), Toast.LENGTH_SHORT).show();
            this.activity.finish();
            break;
         case 155:
            LoadingManager.dismiss();
            this.activity.initImageLoader();
            break;
         case 284:
            this.activity.submitJsonTask = null;
            // A successful add refreshes the whole image list.
            Toast.makeText(this.activity, this.activity.getString(R.string.add_personalimage_success), Toast.LENGTH_SHORT).show();
            this.activity.fetchImageList();
            break;
         case 285:
            LoadingManager.dismiss();
            Toast.makeText(this.activity, this.activity.getString(R.string.add_personalimage_fail), Toast.LENGTH_SHORT).show();
            this.activity.submitJsonTask = null;
            break;
         case 288:
            LoadingManager.dismiss();
            this.activity.loadImageListTask = null;

            try {
               if(message.obj != null) {
                  JSONObject result = new JSONObject(message.obj.toString());
                  if("1000".equals(result.getString("ResultCode"))) {
                     JSONArray images = result.getJSONArray("Data");
                     // Only a ResultCode of 1000 passes Data on; other codes end without a
                     // message, with the dialog already dismissed.
                     this.activity.addImageEntries(images);
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
               Toast.makeText(this.activity.context, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
               this.activity.initImageLoader();
            }
            break;
         case 289:
            LoadingManager.dismiss();
            Toast.makeText(this.activity, this.activity.getString(R.string.gain_personalimage_fail), Toast.LENGTH_SHORT).show();
            this.activity.loadImageListTask = null;
            break;
         case 303:
            this.activity.releaseUploader();
            // obj is required here; a null value throws into the outer catch.
            this.activity.submitCollectedResults(message.obj.toString());
            break;
         case 1096:
            LoadingManager.dismiss();
            Toast.makeText(this.activity, this.activity.getString(R.string.modify_profile_fail), Toast.LENGTH_SHORT).show();
            break;
         default:
            break;
         }
      } catch (Exception e) {
         e.printStackTrace();
         LoadingManager.dismiss();
         Toast.makeText(this.activity, this.activity.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
         this.activity.initImageLoader();
      }
   }
}
