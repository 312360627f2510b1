/*
 * On click, shows a no-record toast while orderJson is unset, otherwise opens SaleDetailActivity
 * with the order title, the JSON as a string and type 20, matching the code under which
 * SaleResponseHandler stores orderJson.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;

class SaleOrderClickListener implements View.OnClickListener {

    final SaleActivity activity;

    SaleOrderClickListener(SaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent is built before the check but is only started in the else branch.
        Intent intent = new Intent(activity, SaleDetailActivity.class);
        if (activity.orderJson == null) {
            Toast.makeText(activity, activity.getString(R.string.layout_activitysales_no_record), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("title", activity.getString(R.string.SaleActivity_order_title));
            intent.putExtra("data", activity.orderJson.toString());
            intent.putExtra("type", 20);
            activity.startActivity(intent);
        }
    }

}
