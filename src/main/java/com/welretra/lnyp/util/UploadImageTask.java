/*
 * Uploads one image of a batch whose shared state lives in the MultiDownloader: a completion
 * counter, a list of failed paths and a per-item callback. In the background the file is decoded
 * with subsampling, compressed and posted as PNG bytes. When the result arrives, the counter is
 * incremented and failures are recorded. The task that brings the counter up to total sends
 * message 303 carrying the failed paths.
 */
package com.welretra.lnyp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.welretra.lnyp.R;
import com.welretra.lnyp.task.ApiTask;

import java.util.HashMap;

public class UploadImageTask extends ApiTask {
    final MultiDownloader owner;
    int index;
    String path;
    String fileName;
    int total;

    public UploadImageTask(MultiDownloader owner, Context context, Handler handler, int index, String path, int total) {
        this.owner = owner;
        this.context = context;
        this.handler = handler;
        this.index = index;
        this.path = path;
        this.total = total;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Takes the text after the last '/', so "/sdcard/a/b.jpg" becomes "b.jpg". A path with no
        // slash is used whole, because lastIndexOf returns -1.
        fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        // The counter is incremented before parsing, so failed items also count toward total.
        owner.completedCount++;
        Log.i("uploadImages", "result==========：" + result);
        try {
            // A null or empty result, which fetchInBackground returns on any error, is reported as
            // a network timeout and recorded as a failure.
            if (TextUtils.isEmpty(result)) {
                ToastUtil.show(context, context.getString(R.string.common_network_timeout));
                owner.results.add(path);
                owner.callback.onItemFailure(index, result);
            } else {
                // Parsing only checks that the result is well-formed JSON; its contents are not
                // inspected before success is reported.
                JSONObject.parseObject(result);
                owner.callback.onItemSuccess(index, result);
            }
        } catch (JSONException ex) {
            owner.results.add(path);
            Log.i("uploadImages", "=========================上传文件失败");
            Log.e("fish", ex.toString());
            owner.callback.onItemFailure(index, result);
        } finally {
            // Runs on the success path and on both failure paths, so the batch completion check is
            // never skipped.
            finishIfDone();
        }
    }

    private void finishIfDone() {
        // This is an exact equality check. Only the task whose increment makes the count equal to
        // total sends the message, so every task in a batch must be given the same total.
        if (this.owner.completedCount == this.total) {
            int errorLength = this.owner.results.size();
            if (errorLength > 0) {
                Log.e("uploadImages", "=====================有" + errorLength + "张图片未上传完成。");
            }
            // All uploads are done: report the failed paths to the handler
            sendMessage(303, owner.results.toString(), 0, 0);
        }
    }

    @Override
    protected String fetchInBackground(String... params) {
        // Stays null if the decode yields no bitmap or any exception is caught; handleResult then
        // treats the item as failed.
        Bitmap bitmap = null;
        String result = null;
        try {
            bitmap = ImageUtils.decodeSampled(path);
            if (null != bitmap) {

                byte[] bytes2 = ImageUtils.toPngBytes(ImageUtils.compressForUpload(bitmap));
                HashMap<String, Object> parameters = new HashMap<>();
                Log.i("uploadImages", "thumPath==========：" + path);
                Log.i("uploadImages", "bytes==========：" + bytes2);
                Log.i("uploadImages", "bitmap==========：" + bitmap);
                parameters.put("isThumbnail", "1");
                parameters.put("imgtype", "10");
                // The sampled bitmap is recycled once its compressed bytes exist, before the
                // network call.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                result = HttpUtil.uploadImage("/common/VPFileUpload.ashx", parameters, fileName, bytes2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
