/*
 * Dispatches GoodsDetailActivity's network replies by msg.what to the activity's handle methods.
 * The finally block dismisses the loading dialog after every message, including ones no case
 * matches. A JSONException from any case cancels all tasks.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsDetailMessageHandler  extends Handler{
	
	GoodsDetailMessageHandler(GoodsDetailActivity activity){
		this.goodsDetailActivity = activity;
	}
	final GoodsDetailActivity goodsDetailActivity;

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 155://get custom header
				goodsDetailActivity.cancelTasks();
				break;
			case 122:// goods detail
				// Cases 122, 124, 125 and 213 call msg.obj.toString() directly, so those messages
				// must carry a reply object.
				goodsDetailActivity.handleDetailResponse(msg.obj.toString());
				break;

			case 0://time out
				Toast.makeText(goodsDetailActivity.context,
						goodsDetailActivity.getString(R.string.common_network_timeout),
						Toast.LENGTH_SHORT).show();
				goodsDetailActivity.cancelTasks();
				break;
			case 124://加入购物车
				goodsDetailActivity.handleAddResult(msg.obj.toString(), true);
				break;
			case 125://结算
				goodsDetailActivity.showErrorMessage(msg.obj.toString());
				break;
			case 180:// cart count
				LoadingManager.dismiss();
				goodsDetailActivity.infoTask = null;
				JSONObject json = null;
				// If the cart-count reply is absent, the badge is set to 0; otherwise it is set to
				// the integer in Data.
				if (msg.obj != null) {
					json = new JSONObject(msg.obj.toString());
				}
				int num = json !=null ? json.getInt("Data"):0;
				goodsDetailActivity.cartBadge.setBadgeCount(num);
				break;
			case 181:// 購物車。
				LoadingManager.dismiss();
				goodsDetailActivity.infoTask = null;
				break;
			case 213://set price
				goodsDetailActivity.handlePraiseResult(msg.obj.toString());
				break;
			case 217:// async load data
				goodsDetailActivity.onAddedToStore();
				break;
			}
		} catch (JSONException e) {
			goodsDetailActivity.cancelTasks();
			e.printStackTrace();
		}finally{
			LoadingManager.dismiss();
		}
	}	
}
