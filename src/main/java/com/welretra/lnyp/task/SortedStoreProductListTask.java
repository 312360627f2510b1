/*
 * Loads a page of a store's products from GetStoreProductList with sort order, store id, page
 * index, keywords and optional category and sequence, then tells the handler whether the reply is
 * the first page (78) or a later one (80), or 0 on failure.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import com.welretra.lnyp.util.HttpUtil;

public class SortedStoreProductListTask extends ApiTask {

	// 商品分页下标
	String pageIndex = null;

	public SortedStoreProductListTask(Handler handler, Context context) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String json = null;

		try {

			// Saved before the request so handleResult, running later on the main thread, can pick
			// the code: "1" gives 78, "2" gives 80.
			pageIndex = params[2];

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sort", Integer.parseInt(params[0]));
			map.put("storeid", params[1]);
			map.put("pageindex", params[2]);
			if (params[3] != null) {
				map.put("keywords", params[3]);
			} else {
				map.put("keywords", "");
			}

			// 根据分类查询
			if (null != params[4]) {
				map.put("categoryId", params[4]);
			}

			// The array needs at least five entries; a sixth is optional and skipped when null.
			if (params.length == 6 && null != params[5]) {
				map.put("sequence", params[5]);
			}

			json = HttpUtil.postToAction("/ProductServer/Product/GetStoreProductList", map);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);

		int msgWhat = 0;

		// 第一页与后续页使用不同的消息
		if (result == null) {
			msgWhat = 0;
		} else if (pageIndex == null || pageIndex.equals("1")) {
			msgWhat = 78;
		} else {
			msgWhat = 80;
		}

		sendMessage(msgWhat, result, 0, 0);
	}

}
