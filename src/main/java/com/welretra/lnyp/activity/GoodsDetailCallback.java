/*
 * ResultCallback for GoodsDetailActivity. A non-null success reply goes to handleAddResult with
 * false, and a cart success reloads the cart badge. A cart failure is ignored, and an error calls
 * onAddedToStore.
 */
package com.welretra.lnyp.activity;

import com.welretra.lnyp.util.ResultCallback;

import org.json.JSONException;

class GoodsDetailCallback implements ResultCallback {
	
	GoodsDetailCallback(GoodsDetailActivity activity){
		this.goodsDetailActivity = activity;
	}
	final GoodsDetailActivity goodsDetailActivity;

	@Override
	public void onSuccess(String str) {
		if(str != null){
			try {
				// A JSON error in the reply is only printed, and nothing else happens.
				goodsDetailActivity.handleAddResult(str, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCartSuccess(String str) {
		goodsDetailActivity.loadCartBadge();
	}

	@Override
	public void onCartFailure(String str) {
		//do nothing
	}

	@Override
	public void onError(String str) {
		goodsDetailActivity.onAddedToStore();
	}
}
