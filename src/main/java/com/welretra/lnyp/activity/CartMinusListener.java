/*
 * Click handler for a row's minus button; it stores the bound quantity minus one.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class CartMinusListener implements View.OnClickListener {
	final CartGoodsAdapter adapter;
	private final int quantity;
	private final int position;
	
	CartMinusListener(CartGoodsAdapter adapter, int quantity, int position) {  
		this.adapter = adapter;  
		this.quantity = quantity;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		System.out.println(" itemView.ib_minus.setOnClickListener");
		// A quantity of 1 is ignored, so a row never drops below one item through this button.
		if (quantity > 1) {
			adapter.owner.updateQuantity(position, quantity - 1);							
		}
	}

}
