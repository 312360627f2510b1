/*
 * Implements ShareMarker around a GoodsDetailActivity reference, with no methods declared here.
 */
package com.welretra.lnyp.activity;

import com.welretra.lnyp.callback.ShareMarker;

class GoodsDetailRefListener implements ShareMarker {
	
	GoodsDetailRefListener(GoodsDetailActivity activity){
		this.goodsDetailActivity = activity;
	}
	final GoodsDetailActivity goodsDetailActivity;
	
}
