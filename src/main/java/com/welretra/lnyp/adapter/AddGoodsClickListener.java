/*
 * Opens AddNewGoodsActivity from the MyShopAdapter's context when clicked, then applies the
 * slide-right-in and slide-left-out transition.
 */
package com.welretra.lnyp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.AddNewGoodsActivity;

class AddGoodsClickListener implements View.OnClickListener
{
    final MyShopAdapter activity;

    AddGoodsClickListener(MyShopAdapter activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(this.activity.context, AddNewGoodsActivity.class);
        this.activity.context.startActivity(intent);
        ((Activity)this.activity.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
