/*
 * Routes upload, delete and store-logo results posted to PreviewPicSingleActivity's handler,
 * chosen by msg.what. Upload results cancel the upload task, and on success the returned path goes
 * to downloadPicture. Delete results cancel the delete task, and on success the screen closes with
 * RESULT_OK and a "delpic" flag. Logo results cancel the image task and close the screen in both
 * outcomes. An exception, including one from a payload that is not JSON, shows a network-timeout
 * toast and restarts initImageLoader.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PreviewPicSingleHandler extends Handler {
	final PreviewPicSingleActivity activity;
	
	PreviewPicSingleHandler(PreviewPicSingleActivity activity){
		this.activity = activity;
	}
	public void handleMessage(Message msg) {
		LoadingManager.dismiss();
		
		try {
			super.handleMessage(msg);
			
			// the response must be valid JSON, otherwise the catch below handles it
			if(null != msg.obj)
        		new JSONObject(msg.obj.toString());
			
			switch (msg.what) {
			case 155:
				activity.initImageLoader();
				break;
			case 0:
				activity.initImageLoader();
				ToastUtil.show(activity, activity
						.getString(R.string.common_network_timeout));
				break;
			case 221://上传图片失败
				activity.cancelUploadTask();
				Toast.makeText(activity.context, 
						activity.getString(R.string.common_network_timeout),
						Toast.LENGTH_SHORT).show();
				
				break;
			case 17://上传图片成功
				activity.cancelUploadTask();
				// A payload of exactly "anyType{}" means there is no path to read. A response
				// without a "path" key throws JSONException, which is only logged, so no download
				// starts.
				if(msg.obj != null && !msg.obj.equals("anyType{}")) {
					try {
						String path = new JSONObject(msg.obj.toString()).getString("path");
						activity.downloadPicture(path);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
				Log.i("fish", "msg.obj:" + msg.obj.toString());
				break;
				
			case 286:
				activity.cancelDeleteTask();
				Toast.makeText(activity, activity
						.getString(R.string.del_personalimage_success), Toast.LENGTH_SHORT)
						.show();
				
				// The result Intent carries delpic=true with RESULT_OK, so the calling screen can
				// tell that the picture was removed.
				Intent intent = new Intent();
				intent.putExtra("delpic", true);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				
				break;
			case 287:
				activity.cancelDeleteTask();
				Toast.makeText(activity, activity
						.getString(R.string.del_personalimage_fail), Toast.LENGTH_SHORT)
						.show();
				break;
			case 292:
				activity.cancelImageTask();
				
				Toast.makeText(
						activity,
						activity.getString(R.string.set_storelogo_success),
						Toast.LENGTH_SHORT).show();
				
				//标志我的店铺刷新数据
				MyShopFragment.markProfitUpdate();
				activity.finish();
				break;
			case 293:
				activity.cancelImageTask();
				
				Toast.makeText(activity, activity.getString(R.string.set_storelogo_fail),
						Toast.LENGTH_SHORT).show();
				// A failed logo change also finishes the activity, just as a successful one does.
				activity.finish();
				break;
			default:
				break;

			}

		} catch (Exception e) {
			e.printStackTrace();
			LoadingManager.dismiss();
			Toast.makeText(activity, activity.getString(R.string.common_network_timeout),
					Toast.LENGTH_SHORT).show();

			// Restarting the image loader after an error matches what codes 0 and 155 do.
			activity.initImageLoader();
		}

	}
}
