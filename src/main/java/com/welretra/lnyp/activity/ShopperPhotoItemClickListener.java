/*
 * Handles taps on the shopper photo grid. The position one past the last image path opens the
 * photo source chooser. Any other position opens a single-picture preview for a remote image, or
 * shows a note for a local one. The tapped position is stored in the activity before branching,
 * including for the add slot.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopperPhotoItemClickListener implements AdapterView.OnItemClickListener {
   final FillShopperInfoActivity activity;

   ShopperPhotoItemClickListener(FillShopperInfoActivity activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      this.activity.selectedImageIndex = position;
      // the item after the last image is the add button
      if(position == this.activity.imagePaths.size()) {
         this.activity.showPhotoSourceDialog();
      } else {
         Intent intent = new Intent(this.activity.context, PreviewPicActivity.class);
         JSONArray pathArray = new JSONArray();
         JSONArray picInfoArray = new JSONArray();

         // Builds a path object and the matching thumbnail info for every image in list order, so
         // index i of both arrays refers to the same image.
         for(int i = 0; i < this.activity.imagePaths.size(); ++i) {
            JSONObject pathObject = new JSONObject();

            try {
               pathObject.put("fileWebPath", this.activity.imagePaths.get(i));
               picInfoArray.put(this.activity.thumbnailJsonMap.get(this.activity.imagePaths.get(i)));
            } catch (JSONException e) {
               Log.e("FillShopperInfoActivity", e.toString());
            }

            pathArray.put(pathObject);
         }

         // The position is sent as text, while picSelectCount 6 and an empty file list go along as
         // fixed values.
         intent.putExtra("location", position + "");
         intent.putExtra("pathArray", pathArray.toString());
         intent.putExtra("local", false);
         intent.putExtra("picInfoJsonArray", picInfoArray.toString());
         intent.putExtra("picSelectCount", 6);
         intent.putStringArrayListExtra("filelist", new ArrayList<String>());
         String path = (String)this.activity.imagePaths.get(position);
         // Only remote http or https paths can be previewed; local images show a note and open
         // nothing, so the intent built above is unused.
         if(!path.startsWith("http:") && !path.startsWith("https:")) {
            ToastUtil.show(this.activity.context, R.string.pic_preview_note);
         } else {
            // The path is the key into thumbnailJsonMap; the entry must hold pic_id, thumbnail_url
            // and pic_url, or the failure toast shows and nothing opens.
            JSONObject picInfo = (JSONObject)this.activity.thumbnailJsonMap.get(path);
            intent = new Intent(this.activity.context, PreviewPicSingleActivity.class);

            try {
               intent.putExtra("pic_id", picInfo.getString("pic_id"));
               intent.putExtra("thumb_path", picInfo.getString("thumbnail_url"));
               intent.putExtra("path", picInfo.getString("pic_url"));
               // Request code 5 lets the activity recognise the preview's result.
               this.activity.startActivityForResult(intent, 5);
            } catch (JSONException e) {
               e.printStackTrace();
               Toast.makeText(this.activity, this.activity.getString(R.string.gain_personalimage_fail), Toast.LENGTH_SHORT).show();
            }

         }
      }
   }
}
