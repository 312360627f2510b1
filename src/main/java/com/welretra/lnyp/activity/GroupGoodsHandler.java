/*
 * Receives the results of GetGroupGoodsTask on the handler's thread and applies them to
 * GroupGoodsFragment. Every message first dismisses the loading dialog. The completed and failed
 * codes clear the fragment's task, so a new request can start, and they end the pull-to-refresh
 * animation; code 0 cancels the running request instead.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
class GroupGoodsHandler extends Handler {
	final GroupGoodsFragment fragment;
	GroupGoodsHandler(GroupGoodsFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingManager.dismiss();
		switch (msg.what) {
		case 240: {// get groupbuy list completed
			fragment.task = null;
			if (msg.obj != null) {
				try {
					JSONObject jsonResult = new JSONObject(msg.obj.toString());

					// getJSONArray throws if Data is missing or is not an array; in that case
					// goodsArray and the adapter keep their previous contents and only the error
					// is logged.
					fragment.goodsArray = jsonResult.getJSONArray("Data");
					fragment.adapter.setData(fragment.goodsArray);
					Log.e("GroupGoodsFragment", "refresh jsonArrayGroupGoods = " +fragment.goodsArray);
					fragment.adapter.notifyDataSetChanged();

				} catch (JSONException e) {
					Log.e("GroupGoodsFragment", e.toString());
				}
			}
			// Runs even when msg.obj is null or parsing failed, so a completed response never
			// leaves the refresh indicator spinning.
			fragment.pullRefreshGridView.onRefreshComplete();
			break;
		}

		case 241: {// get groupbuy list failed
			// On failure the refresh indicator is completed and the old list stays on screen.
			fragment.task = null;
			fragment.pullRefreshGridView.onRefreshComplete();
			break;
		}

		case 0: // cancel get
		{
			fragment.cancelRequest();
			break;
		}
		default:
			break;
		}
	}
}
