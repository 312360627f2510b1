/*
 * Click handler for a cart row's product image; it only logs the click and changes nothing.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class CartImageClickListener implements View.OnClickListener {
	final CartGoodsAdapter adapter;
	
	CartImageClickListener(CartGoodsAdapter adapter) {  
		this.adapter = adapter;  
	}
	
	@Override
	public void onClick(View v) {
		System.out.println(" itemView.ivGoodInfo.setOnClickListener");
	}

}
