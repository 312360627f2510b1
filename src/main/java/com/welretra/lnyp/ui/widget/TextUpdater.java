/*
 * Declares a callback that fills a TextView from three Region values and a field name.
 */
package com.welretra.lnyp.ui.widget;

import android.widget.TextView;

import com.welretra.lnyp.model.Region;

/**
 * 文本更新时使用
 * */
public interface TextUpdater {

    void update(TextView tv, Region dataModel1, Region dataModel2, Region dataModel3, String fildName);

}
