/*
 * Keeps the fragment's selection set in step with one row's checkbox, then recomputes the total
 * from the current selection.
 */
package com.welretra.lnyp.activity;

import android.widget.CompoundButton;

class CartCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CartGoodsAdapter adapter;
	private final int position;
	
	CartCheckListener(CartGoodsAdapter adapter, int position) {  
		this.adapter = adapter;
		this.position = position;
	} 		
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		System.out.println(" itemView.cbSelect.setOnClickListener");		
		if(!isChecked){
			adapter.owner.checkAll.setChecked(false);
			adapter.owner.checkedPositions.remove(position);
		}else{
			adapter.owner.checkedPositions.add(position);
			// Selecting the last unselected row ticks the select-all box, because the set then
			// holds every index of cartData.
			if(adapter.owner.checkedPositions.size() == adapter.owner.cartData.length()){				
				adapter.owner.checkAll.setChecked(true);
			}
		}			
		adapter.owner.refreshTotal(false);
	}
}
