/*
 * Per-file upload callback for ActAppraise2. Each reply is parsed with fastjson, and a status of
 * "1" adds its path to pendingImages. Any other status is routed to onItemFailure, which only
 * logs.
 */
package com.welretra.lnyp.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welretra.lnyp.util.DownloadCallback;

class UploadImagesCallback implements DownloadCallback{
	
	UploadImagesCallback(ActAppraise2 activity){
		this.appraiseActivity = activity;
	}
	final ActAppraise2 appraiseActivity;

	@Override
	public void onItemFailure(int i, String j) {
		Log.i("uploadImages", "=========================上传文件失败");
	}

	@Override
	public void onItemSuccess(int i, String j) {
		JSONObject object = JSON.parseObject(j);
		
		if(object.getString("status").equals("1")){
			Log.i("uploadImages", "=========================上传文件成功");
			String path = object.getString("path");
			// Paths build up comma-terminated, so uploads returning a.jpg and b.jpg give
			// "a.jpg,b.jpg,".
			appraiseActivity.pendingImages.append(path+",");
		}else{
			onItemFailure(i, j);
		}
	}
}
