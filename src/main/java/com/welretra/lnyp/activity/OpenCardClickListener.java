/*
 * Opens the card selection screen and passes along the coupons already chosen. It joins every
 * cardId in the order's couponMap into one string and starts CardActivity for a result with
 * request code 3, using a slide transition.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.R;

import java.util.Collection;

class OpenCardClickListener implements View.OnClickListener
{

    final OrderItemAdapter owner;

    OpenCardClickListener(OrderItemAdapter adapter)
    {
        owner = adapter;
    }

    @Override
    public void onClick(final View v)
    {
        String couponRequestString = "";
        Collection<CouponInfo> coupons = owner.activity.orderData.couponMap.values();
        for (CouponInfo coupon : coupons)
        {
            // Each id is followed by "_". For example, ids 12 and 7 give "12_7_", and an empty map
            // gives "". The order follows the map's values() iteration.
            couponRequestString += coupon.cardId + "_";
        }
        Intent intent = new Intent(owner.activity.context, CardActivity.class);
        intent.putExtra("card", couponRequestString);
        // The result comes back to the activity under request code 3.
        owner.activity.startActivityForResult(intent, 3);
        // Called right after startActivity so the slide animation applies to this transition.
        owner.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

}
