/*
 * Holds a category row's views and the OrderInfo it shows, which TypeMenuItemClickListener reads
 * back.
 */
package com.welretra.lnyp.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.model.OrderInfo;

class TypeMenuHolder {
    LinearLayout layout;
    TextView title;
    OrderInfo childCategory;
}
