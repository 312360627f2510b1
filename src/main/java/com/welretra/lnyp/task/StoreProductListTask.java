/*
 * Requests one page of a store's products from GetStoreProductList, with store id, page index,
 * page size and keywords from the arguments and sequence and sort fixed, and sends 78 with any
 * non-null reply or 0 on failure.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

/*
 * 获取商家商品列表
 * */
public class StoreProductListTask extends ApiTask {

	public StoreProductListTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("storeid", params[0]);
			map.put("pageindex", params[1]);
			map.put("pagesize", params[2]);
			map.put("keywords", params[3]);
			map.put("sequence ", "0");
			// sort is fixed to "2" here, whereas SortedStoreProductListTask takes it from its
			// first argument.
			map.put("sort", "2");
			json = HttpUtil.postToAction("/ProductServer/Product/GetStoreProductList", map);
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
		else
			sendMessage(78, result, 0, 0);// 获取商家商品成功
	}

}
