/*
 * Tags a recycled row's holder with the kind of layout it belongs to.
 */
package com.welretra.lnyp.adapter;

class TypedHolder {
	Object holder;
	int type = 0;

	public TypedHolder(int type, Object holder) {
		this.type = type;
		this.holder = holder;
	}
}
