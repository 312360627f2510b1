/*
 * Row view tag: the row kind (0, 1 or 2) and its matching holder.
 */
package com.welretra.lnyp.adapter;

class ShopItemTag {

	int type;
	ShopHeaderHolder headerHolder;
	RecommendTypeHolder typeHolder;
	GoodsPairHolder goodsHolder;

	final ShopHomeAdapter adapter;

	ShopItemTag(ShopHomeAdapter adapter) {
		this.adapter = adapter;
	}

}
