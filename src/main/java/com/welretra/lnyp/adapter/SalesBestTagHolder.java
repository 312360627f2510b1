/*
 * Tag stored on each best-sellers row; type 0 goes with coverHolder being set and type 1 with
 * doubleHolder.
 */
package com.welretra.lnyp.adapter;

class SalesBestTagHolder{

    /**主界面的adapter*/
    final SalesBestDoubleAdapter adapter;

    /**覆盖图*/
    SalesBestCoverHolder coverHolder;

    /**双排*/
    SalesBestDoubleHolder doubleHolder;

    /**类型*/
    int type;

    SalesBestTagHolder(SalesBestDoubleAdapter adapter) {

        this.adapter = adapter;
    }
}
