/*
 * Holds the checkbox, name and price views of one list row.
 */
package com.welretra.lnyp.activity;

import android.widget.CheckBox;
import android.widget.TextView;

public class CheckableItemHolder
{
	CheckBox checkBox;
	TextView nameView;
	TextView priceView;
}
