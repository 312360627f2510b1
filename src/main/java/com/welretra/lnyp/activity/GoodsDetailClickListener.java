/*
 * Click listener that starts GoodsDetailActivity with the goods id as the string extra "id".
 * GoodsAdapter creates one for each bound row, taking the id from the product's id field.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

class GoodsDetailClickListener implements View.OnClickListener {

    final AddNewGoodsActivity activity;
    String goodsId;
    
    public GoodsDetailClickListener(AddNewGoodsActivity activity, String goodsId) {
        this.activity = activity;
        this.goodsId = goodsId;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, GoodsDetailActivity.class);
        intent.putExtra("id", goodsId);
        activity.startActivity(intent);
    }

}
