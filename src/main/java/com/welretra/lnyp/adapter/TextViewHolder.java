/*
 * Caches a single TextView for a recycled list row.
 */
package com.welretra.lnyp.adapter;

import android.widget.TextView;

class TextViewHolder {
    TextView text;
}
