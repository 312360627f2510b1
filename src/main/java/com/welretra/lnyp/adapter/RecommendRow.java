/*
 * One row of up to four categories built by buildTypeItems; an id of -1 marks an empty slot.
 */
package com.welretra.lnyp.adapter;

class RecommendRow {

	int firstId;
	String firstImage;
	String firstName;
	int secondId;
	String secondImage;
	String secondName;
	int thirdId;
	String thirdImage;
	String thirdName;
	int fourthId;
	String fourthImage;
	String fourthName;
	
	final ShopHomeAdapter adapter;
	
	RecommendRow(ShopHomeAdapter adapter) {
		this.adapter = adapter;
	}
	
	
}
