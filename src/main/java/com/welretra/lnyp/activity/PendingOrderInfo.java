/*
 * Stores one item to order, with its product, store, SKU, unit price as text and quantity, and its
 * owning activity.
 */
package com.welretra.lnyp.activity;

class PendingOrderInfo
{
    long productId;
    int storeId;
    String unitPrice;
    int goodsNum;
    int skuId;

    final VisitConfirmOrderActivity activity;

    PendingOrderInfo(VisitConfirmOrderActivity activity)
    {
        this.activity = activity;
    }
}
