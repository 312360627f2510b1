/*
 * Applies comment-list replies to GoodsCommentActivity. Message 260 loads a page into the adapter,
 * while 261 and 0 undo the page step taken for the request and end the pull-to-refresh. It shares
 * pageIndex and task with GoodsCommentRefreshListener, which moves the page before each request.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;

import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsCommentMessageHandler extends Handler{
	
	GoodsCommentMessageHandler(GoodsCommentActivity activity){
		this.goodsCommentActivity = activity;
	}
	final GoodsCommentActivity goodsCommentActivity;
	
	@Override
	public void handleMessage(Message msg) {
		LoadingManager.dismiss();
		try {
			// The timeout message carries no reply, so only a reply is parsed.
			JSONObject jsonObject = msg.obj == null ? null : new JSONObject(msg.obj.toString());
			switch (msg.what) {
			case 260:// get comments
				loadComments(jsonObject);
				break;
				
			case 261:// error
				goodsCommentActivity.task = null;
				// The rollback keeps pageIndex on the last page that loaded, and page 1 is never
				// lowered to 0. For example, a failed request for page 3 leaves pageIndex at 2.
				if (goodsCommentActivity.pageIndex > 1) {
					goodsCommentActivity.pageIndex--;
				}
				goodsCommentActivity.listView.onRefreshComplete();
				break;
				
			case 0:// timeout
				if (goodsCommentActivity.pageIndex > 1) {
					goodsCommentActivity.pageIndex--;
				}
				goodsCommentActivity.cancelRequest();
				goodsCommentActivity.listView.onRefreshComplete();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void loadComments(JSONObject jsonObject)
			throws JSONException {
		goodsCommentActivity.task = null;
		// Pages after the first put their Data items after the adapter's current ones: with 20
		// loaded and 10 new, the new items go to indexes 20 to 29. Page 1 replaces the whole list.
		if (goodsCommentActivity.pageIndex != 1) {
			JSONArray list = goodsCommentActivity.adapter.getData();
			int count = list.length();

			JSONArray jsonArray = jsonObject.getJSONArray("Data");
			for (int i = 0; i < jsonArray.length(); i++) {
				list.put(count + i, jsonArray.getJSONObject(i));
			}
			goodsCommentActivity.adapter.setData(list);
		} else {
			goodsCommentActivity.adapter.setData(jsonObject.getJSONArray("Data"));
		}
		goodsCommentActivity.listView.onRefreshComplete();
		goodsCommentActivity.adapter.notifyDataSetChanged();
	}
}
