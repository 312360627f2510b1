/*
 * Pairs an int key, zero unless set, with an arbitrary value.
 */
package com.welretra.lnyp.adapter;

class KeyValue {

	int key = 0;
	Object value;
	
	public KeyValue(int key, Object value){
		this.key = key;
		this.value = value;
	}
	
}
