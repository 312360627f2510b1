/*
 * Receives the clicked cell view, its position and that cell's check box.
 */
package com.welretra.lnyp.album;

import android.view.View;
import android.widget.CheckBox;

public interface ItemClickListener
{

	public abstract void onItemClick(View view, int i, CheckBox checkBox);
}
