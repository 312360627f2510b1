/*
 * Ignores position and id and only calls BaseSelectActivity's package-private openImageSelect, so
 * this listener has to stay in that activity's package.
 */
package com.welretra.lnyp.image.select;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击预览网格的任一格（图片或添加按钮）都打开图片选择页，在那里增删图片。
 */
class SelectGridClickListener implements AdapterView.OnItemClickListener {
    final BaseSelectActivity activity;

    SelectGridClickListener(BaseSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.openImageSelect();
    }
}
