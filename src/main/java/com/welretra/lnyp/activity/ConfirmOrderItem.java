/*
 * Plain data for one product line: code, name, price, amount, title and note.
 */
package com.welretra.lnyp.activity;

class ConfirmOrderItem
{
	String code;
	String name;
	Double price;
	Double amount;
	String title;
	String note;


	ConfirmOrderItem(ConfirmOrderActivity activity)
	{
		this.activity = activity;
	}
	final ConfirmOrderActivity activity;
}
