/*
 * Runnable that, when run, makes the sale detail activity reload its data through loadData.
 */
package com.welretra.lnyp.activity;

class DetailRefreshTask implements Runnable {

    final SaleDetailActivity activity;

    DetailRefreshTask(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadData();
    }
}
