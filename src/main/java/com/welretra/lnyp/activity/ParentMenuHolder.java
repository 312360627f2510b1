/*
 * Holds a brand row's views and the OrderGroup it shows, which ParentMenuItemClickListener reads
 * back.
 */
package com.welretra.lnyp.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.model.OrderGroup;

class ParentMenuHolder {
    LinearLayout layout;
    TextView title;
    OrderGroup category;
}
