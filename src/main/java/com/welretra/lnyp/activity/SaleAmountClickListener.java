/*
 * On click, shows a no-record toast while amountJson is unset, otherwise opens SaleDetailActivity
 * with the amount title, the JSON as a string and type 22, the same code under which
 * SaleResponseHandler stores amountJson.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;

class SaleAmountClickListener implements View.OnClickListener {

    final SaleActivity activity;

    SaleAmountClickListener(SaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.amountJson == null) {
            Toast.makeText(activity, activity.getString(R.string.layout_activitysales_no_record), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, SaleDetailActivity.class);
            intent.putExtra("title", activity.getString(R.string.SaleActivity_amount_title));
            intent.putExtra("data", activity.amountJson.toString());
            intent.putExtra("type", 22);
            activity.startActivity(intent);
        }
    }
}
