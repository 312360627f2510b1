/*
 * Combines a section type code with one holder field for each kind of order section and the owning
 * confirm-order activity.
 */
package com.welretra.lnyp.activity;

class OrderSectionViews
{
    int sectionType;
    AddressViewsHolder addressViews;
    PaymentViewsHolder paymentViews;
    GoodsViewsHolder goodsViews;
    InvoiceViewsHolder invoiceViews;
    RemarkEditHolder remarkViews;
    CardViewHolder extraViews;

    final VisitConfirmOrderActivity activity;

    OrderSectionViews(VisitConfirmOrderActivity activity)
    {
        this.activity = activity;
    }
}
