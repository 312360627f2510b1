/*
 * Caches the views of one two-card goods row: for each side, the card layout, name, price, sales,
 * image, add and share buttons and frame. SalesBestDoubleAdapter fills it once when the row is
 * inflated and rebinds through it on reuse.
 */
package com.welretra.lnyp.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SalesBestDoubleHolder{

    /**左整体布局*/
    LinearLayout leftLayout;

    /**左边商品名称*/
    TextView leftName;

    /**左边商品价格*/
    TextView leftPrice;

    /**左边商品销量*/
    TextView leftSales;

    /**右边整体布局*/
    LinearLayout rightLayout;

    /**右边商品名称*/
    TextView rightName;

    /**右边商品价格*/
    TextView rightPrice;

    /**右边商品销量*/
    TextView rightSales;

    /**左边图片*/
    ImageView leftImage;

    /**右边图片*/
    ImageView rightImage;

    /**左边-分享图片*/
    ImageView leftShare;

    /**左边-添加购物车*/
    ImageView leftAdd;

    /**右边-分享图片*/
    ImageView rightShare;

    /**右边-添加购物车*/
    ImageView rightAdd;

    /**大布局的adapter*/
    final SalesBestDoubleAdapter adapter;

    /**左边-外框*/
    FrameLayout leftFrame;

    /**右边-外框*/
    FrameLayout rightFrame;

    /**
     * Keeps only the owning adapter; the view fields are set by the adapter afterwards.
     */
    SalesBestDoubleHolder(SalesBestDoubleAdapter adapter) {

        this.adapter = adapter;
    }
}
