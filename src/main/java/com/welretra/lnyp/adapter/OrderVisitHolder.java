/*
 * Caches the text and image views of one order-visit row so OrderVisitAdapter can rebind them
 * without lookups.
 */
package com.welretra.lnyp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderVisitHolder {
    final OrderVisitAdapter adapter;

    OrderVisitHolder(OrderVisitAdapter adapter) {
        this.adapter = adapter;
    }

    TextView desc;// 描述

    TextView shop;// 店铺

    TextView price;// 订单总价

    TextView ship;// 邮费

    TextView confirm;// 确认

    ImageView image;
}
