/*
 * Caches the name text and selection indicator of one category row, created by CategoryAdapter2.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryHolder2 {
    final CategoryAdapter2 adapter;

    CategoryHolder2(CategoryAdapter2 adapter) {
        this.adapter = adapter;
    }


    TextView name; // 类型

    ImageView indicator;
}
