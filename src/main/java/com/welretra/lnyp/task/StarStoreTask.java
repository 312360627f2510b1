/*
 * Requests one page of GetStarStore with a fixed page size of nine, using the page index given to
 * the constructor instead of execute arguments, and sends 170 with any non-null reply or 0 on
 * failure.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

public class StarStoreTask extends ApiTask {

	/**
	 * Defaults to 1 but the constructor always replaces it.
	 */
	int pageIndex = 1;

	public StarStoreTask(Context context, Handler handler, int pageIndex) {
		this.context = context;
		this.handler = handler;
		this.pageIndex = pageIndex;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;
		
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pageIndex", pageIndex);
			map.put("pagesize", "9");
			json = HttpUtil.postToAction("/StoreServer/Store/GetStarStore", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		if (result == null)
			sendMessage(0, null, 0, 0);// 请求失败或无网络
		else
			sendMessage(170, result, 0, 0);// 请求成功
	}
}
