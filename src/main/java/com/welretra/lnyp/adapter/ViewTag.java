/*
 * Pairs a ProductViewHolder with an int type for use as a view tag.
 */
package com.welretra.lnyp.adapter;

class ViewTag {
	final CommentAdapter owner;
	ProductViewHolder holder;
	int type;

	ViewTag(CommentAdapter parent) {
		this.owner = parent;
	}
}
