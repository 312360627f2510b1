/*
 * Holds a GoodsDetailActivity reference and implements ShareMarker, declaring no methods of its
 * own.
 */
package com.welretra.lnyp.activity;

import com.welretra.lnyp.callback.ShareMarker;

class GoodsDetailOwnerListener implements ShareMarker {
	
	GoodsDetailOwnerListener(GoodsDetailActivity activity){
		this.goodsDetailActivity = activity;
	}
	final GoodsDetailActivity goodsDetailActivity;
}
