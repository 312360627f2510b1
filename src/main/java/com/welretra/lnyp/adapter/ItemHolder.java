/*
 * Holds only a fixed reference to its HomeRecommendAdapter; it caches no views.
 */
package com.welretra.lnyp.adapter;

class ItemHolder {
	final HomeRecommendAdapter adapter;

	ItemHolder(HomeRecommendAdapter adapter) {
		this.adapter = adapter;
	}

}
