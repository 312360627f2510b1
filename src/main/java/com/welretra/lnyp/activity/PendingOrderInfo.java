package com.welretra.lnyp.activity;

/**
 * Holds one order's fields; the activity reference ties it to its screen.
 */
class PendingOrderInfo
{
    long timestamp;
    int type;
    String remark;
    int status;
    int quantity;

    final VisitConfirmOrderActivity activity;

    PendingOrderInfo(VisitConfirmOrderActivity activity)
    {
        this.activity = activity;
    }
}
