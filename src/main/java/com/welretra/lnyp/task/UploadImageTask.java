/*
 * Uploads one local image. The constructor stores its path, the file name and an image type, and
 * fetchInBackground loads the image through ImageUtils, turns it into PNG bytes and posts them
 * with fixed fields. handleResult reads the status field of the reply with fastjson and sends 17
 * for "1", 221 for any other value, and 0 for an empty reply or parse failure.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welretra.lnyp.util.HttpUtil;
import com.welretra.lnyp.util.ImageUtils;

import java.util.HashMap;

/**
 * 上传图片
 */
public class UploadImageTask extends ApiTask{
	/**
	 * These three fields are set once in the constructor; arguments passed to execute are not
	 * used.
	 */
	String imagePath;
	String fileName;
	int imageType;

	public UploadImageTask(Context context, Handler handler, String imagePath, String fileName, int imageType) {
		this.context = context;
		this.handler = handler;
		this.imagePath = imagePath;
		this.fileName = fileName;
		this.imageType = imageType;
	}

	/**
	 * 后台执行的任务
	 */
	@Override
	protected String fetchInBackground(String... params) {
		String responseData = null;
		try {
			Bitmap bmp = ImageUtils.decodeSampled(imagePath);
			// If the image cannot be loaded, nothing is uploaded and null is returned, which later
			// sends 0.
			if(bmp != null){
				System.out.println("==========" + "UploadImageTask");
				byte[] bt = null;
				bt = ImageUtils.toPngBytes(ImageUtils.compressForUpload(bmp));

				HashMap<String, Object> requestParams = new HashMap<String, Object>();
				requestParams.put("isThumbnail", "1");
				requestParams.put("imgtype", imageType);
				// The bytes are already in bt, so the bitmap can be released before the upload
				// call.
				if(!bmp.isRecycled()){
					bmp.recycle();
				}

				responseData = HttpUtil.uploadImage("/common/VPFileUpload.ashx", requestParams, fileName, bt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseData;
	}

	/**
	 * 处理返回值
	 */
	@Override
    protected void handleResult(String responseData) {
		super.handleResult(responseData);
		System.out.println("==========" + responseData);

		// isEmpty covers both a null reply and an empty body.
		if(TextUtils.isEmpty(responseData)){
			sendMessage(0, null, 0, 0);
		}else{
			try {
				JSONObject obj = JSON.parseObject(responseData);
				// fastjson getString returns null for a missing status, so equals throws and the
				// catch handles it.
				if(obj.getString("status").equals("1")){//上传成功
					sendMessage(17, responseData, 0, 0);
				}else{//上传失败
					sendMessage(221, responseData, 0, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the other failure paths, this one keeps the raw reply in the message.
				sendMessage(0, responseData, 0, 0);
			}
		}
    }

}
