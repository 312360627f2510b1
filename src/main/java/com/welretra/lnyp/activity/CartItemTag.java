/*
 * View tag for each cart row, holding a position marker and its holder.
 */
package com.welretra.lnyp.activity;

class CartItemTag {
	final VisitCartListFragment owner;
	int position;
	CartItemViewHolder2 holder;
	
	CartItemTag(VisitCartListFragment owner) {  
	    this.owner = owner;
	}  
}
