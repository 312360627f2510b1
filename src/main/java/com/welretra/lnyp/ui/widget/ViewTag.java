/*
 * Holds a tag object, a position and a selected flag for one view.
 */
package com.welretra.lnyp.ui.widget;

class ViewTag {
	Object tag;
	int position;
	boolean selected;
}
