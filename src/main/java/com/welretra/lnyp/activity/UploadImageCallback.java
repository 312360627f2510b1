/*
 * Handles each upload response for FillShopperInfoActivity, appending the uploaded file's path and
 * thumbnail, joined by "|", to the activity's resultJson array.
 */
package com.welretra.lnyp.activity;

import android.util.Log;

import com.welretra.lnyp.util.DownloadCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UploadImageCallback implements DownloadCallback {
    final FillShopperInfoActivity activity;

    UploadImageCallback(FillShopperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSuccess(int value, String data) {
        try {
            JSONObject result = new JSONObject(data);
            // Only a status of "1" adds an entry. Text that is not valid JSON, or lacks status,
            // path or thumb, is logged and skipped. For example, path p and thumb t add "p|t".
            if (result.getString("status").equals("1")) {
                Log.i("uploadImages",
                        "=========================上传文件成功");
                String newName = result.getString("path");
                String thumbName = result.getString("thumb");
                newName = newName + "|" + thumbName;
                activity.resultJson.put(newName);
            }
        } catch (JSONException e) {
            Log.i("uploadImages",
                    "=========================上传文件失败");
            Log.e("FillShopperInfoActivity", e.toString());
        }
    }

    /**
     * Failure callbacks add nothing to resultJson.
     */
    @Override
    public void onItemFailure(int value, String data) {
    }
}
