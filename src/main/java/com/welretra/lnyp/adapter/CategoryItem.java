/*
 * Holds one category's id, image address and title for a row.
 */
package com.welretra.lnyp.adapter;

class CategoryItem {
	/** 所属适配器 */
	final CategoryAdapter owner;

	int id;
	String imageUrl;
	String title;

	CategoryItem(CategoryAdapter parent) {
		this.owner = parent;
	}
}
