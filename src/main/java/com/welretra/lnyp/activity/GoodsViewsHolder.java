/*
 * Bundles the widgets that show one goods entry of an order, from its selection box and picture
 * through its price and freight figures to its seller, coupon and remark, with the owning
 * confirm-order activity.
 */
package com.welretra.lnyp.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GoodsViewsHolder
{
    CheckBox checkBox;
    ImageView goodsImage;
    TextView goodsName;
    TextView specView;
    TextView priceView;
    TextView quantityView;
    TextView totalView;
    TextView shippingView;
    LinearLayout container;
    TextView sellerView;
    LinearLayout sellerLayout;
    TextView couponView;
    TextView freightView;
    TextView discountView;
    TextView remarkView;
    final VisitConfirmOrderActivity activity;

    public GoodsViewsHolder(VisitConfirmOrderActivity activity)
    {
        this.activity = activity;
    }
}
