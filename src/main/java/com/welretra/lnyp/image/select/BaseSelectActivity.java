/*
 * Subclasses call setSelectGridView with their grid, which binds an adapter over the shared
 * selectedImages list. Any tap goes through SelectGridClickListener to openImageSelect, which
 * passes the current selection as the picker's starting list, so images can be added or dropped
 * there.
 */
package com.welretra.lnyp.image.select;

import android.content.Intent;
import android.widget.GridView;

import com.welretra.lnyp.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 带图片选择的页面：预览网格显示已选图片（最多3张），点击网格打开图片选择页，结果以 request code 8 和
 * "select_result" 返回给子类的 onActivityResult。
 */
public class BaseSelectActivity extends BaseActivity {

    protected ArrayList<String> selectedImages = new ArrayList<String>();
    protected ImageGridAdapter selectAdapter;

    protected void setSelectGridView(GridView gridView) {
        selectAdapter = new ImageGridAdapter(this, selectedImages);
        gridView.setAdapter(selectAdapter);
        gridView.setOnItemClickListener(new SelectGridClickListener(this));
    }

    final void openImageSelect() {
        Intent intent = new Intent(this, ImageSelectActivity.class);
        // This cap of 3 replaces the picker's default of 9, which ImageSelectActivity uses when
        // the extra is missing.
        intent.putExtra(ImageSelectFragment.EXTRA_MAX_COUNT, 3);
        intent.putStringArrayListExtra(ImageSelectFragment.EXTRA_DEFAULT_LIST, selectedImages);
        startActivityForResult(intent, 8);
    }
}
