/*
 * On click, shows a no-record toast while visitJson is unset, otherwise opens SaleDetailActivity
 * with the visit title, the JSON as a string and type 21, matching the code under which
 * SaleResponseHandler stores visitJson.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;

class SaleVisitClickListener implements View.OnClickListener {

    final SaleActivity activity;

    SaleVisitClickListener(SaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.visitJson == null) {
            Toast.makeText(activity, activity.getString(R.string.layout_activitysales_no_record), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, SaleDetailActivity.class);
            intent.putExtra("title", activity.getString(R.string.SaleActivity_visit_title));
            intent.putExtra("data", activity.visitJson.toString());
            intent.putExtra("type", 21);
            activity.startActivity(intent);
        }
    }
}
