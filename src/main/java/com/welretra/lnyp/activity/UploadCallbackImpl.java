/*
 * Per-file upload callback for the refund screen. Each success response is parsed with fastjson,
 * and a status of "1" appends its path plus a comma to the image buffer, so paths "a" then "b"
 * give "a,b,". Any other status is treated as a failure, which only logs.
 */
package com.welretra.lnyp.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welretra.lnyp.util.DownloadCallback;

class UploadCallbackImpl implements DownloadCallback {
	final ActRefund refundActivity;

	UploadCallbackImpl(ActRefund refundActivity) {
		this.refundActivity = refundActivity;
	}

	// 上传成功时把返回的 path 拼接到图片列表
	@Override
	public void onItemSuccess(int key, String data) {
		final JSONObject object = JSON.parseObject(data);
		if (object.getString("status").equals("1")) {
			Log.i("uploadImages", "=========================上传文件成功");
			String str = object.getString("path");
			refundActivity.imageBuffer.append(str + ",");
		} else {
			onItemFailure(key, data);
		}
	}

	@Override
	public void onItemFailure(int key, String msg) {
		Log.i("uploadImages", "=========================上传文件失败");
	}
}
