/*
 * Holds the views of one inflated cart row, so CartListAdapter can rebind a recycled row without
 * looking them up again; the adapter fills every field when it inflates the layout.
 */
package com.welretra.lnyp.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CartItemViewHolder {
    CartItemViewHolder(ShoppingCart shoppingCart) {
        this.cart = shoppingCart;
    }

    private final ShoppingCart cart;
    //商品信息
    CheckBox selectCheckBox;//商品勾选框
    ImageView goodsImage;//商品图片
    TextView goodsName;//商品名称
    TextView goodsSpec;//商品规格
    TextView goodsPrice;//商品价格

    //商家信息
    TextView shopName;//店铺名称
    LinearLayout shopLayout;//店铺布局
    CheckBox shopCheckBox;//店铺勾选框
    /**
     * Shown and hidden together with shopLayout at the first row of each store.
     */
    TextView emptyDivider;

    //商品数量
    ImageButton minusButton;//减少商品
    ImageButton addButton;//添加商品
    EditText quantityEdit;//商品数量
    ImageButton deleteButton;//删除商品
}
