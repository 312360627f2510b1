/*
 * Click handler for a cart row's plus button. It asks the owning fragment to store the row's
 * quantity plus one, using the count captured when the row was bound.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class CartAddListener implements View.OnClickListener {
	final CartGoodsAdapter adapter;
	private final int position;
	private final int quantity;
	
	CartAddListener(CartGoodsAdapter adapter, int position, int quantity) {  
		this.adapter = adapter;  
		this.position = position;
		this.quantity = quantity;
	}

	@Override
	public void onClick(View v) {
		System.out.println(" itemView.ib_add.setOnClickListener");									
		adapter.owner.updateQuantity(position, quantity + 1);							
	}
}
