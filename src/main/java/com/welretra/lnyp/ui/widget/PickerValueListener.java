/*
 * Callback for picker values, both while scrolling and once scrolling stops.
 */
package com.welretra.lnyp.ui.widget;

public interface PickerValueListener {
	/**
	 * 当scroll停止时作出响应
	 */
	void onValueSelected(int index, String value);
	/**
	 * 当scroll滚动时作出响应
	 */
    void onValueChanging(int index, String value);
}
