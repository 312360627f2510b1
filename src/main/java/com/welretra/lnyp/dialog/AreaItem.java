/*
 * Holds one area's code, display name and parent code, with a reference to the picker that created
 * it.
 */
package com.welretra.lnyp.dialog;

public class AreaItem {

	final AreaPickerDialog owner;

	public AreaItem(AreaPickerDialog owner) {
		this.owner = owner;
	}

	/**
	 * 代码
	 */
	public String code;

	/**
	 * 名称
	 */
	public String name;

	/**
	 * 上级代码
	 */
	public String parentCode;

}
