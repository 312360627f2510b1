/*
 * Requests one page of comments for a product, given product id, page index and page size, from
 * ReturnCommentsPageListByProductId, and posts 260 with the reply when ResultCode is "1000", 261
 * with the reply for any other code, and 0 without a payload on a missing or unparseable reply.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 商品评论分页列表
 * */
public class CommentsPageTask extends ApiTask {

	public CommentsPageTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler; 
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("productid", params[0]);
			// Page index and size are sent as the caller's strings, with no conversion or range
			// check.
			map.put("pageindex", params[1]);
			map.put("pagesize", params[2]);
			json = HttpUtil.postToAction("/ProductServer/Comments/ReturnCommentsPageListByProductId", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		 
		if (result == null)
			sendMessage(0, null, 0, 0);// 无网络
		else{
			
			try {
				if(new JSONObject(result).getString("ResultCode").equals("1000"))
					sendMessage(260, result, 0, 0);// 成功
				else
					sendMessage(261, result, 0, 0);// 失败或错误
				
			} catch (Exception e) {
				sendMessage(0, null, 0, 0);// 无网络
			}
			
		}
			
	}

}
