/*
 * Callback for a tap on a banner page, given the page's index in the data list.
 */
package com.welretra.lnyp.ui.widget;

public interface BannerClickListener{
	void onItemClick(int index);
}
