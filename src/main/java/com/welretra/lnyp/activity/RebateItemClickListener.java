/*
 * Opens RebateDetailActivity for the tapped month row. The row position indexes activity.months,
 * and that entry's key is stored as curMonth and passed as the "cur_month" extra.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RebateItemClickListener implements AdapterView.OnItemClickListener {
	final RebateActivity activity;

	RebateItemClickListener(RebateActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.curMonth = activity.months.get(position).getKey();
		Intent intent = new Intent(activity.context3,
				RebateDetailActivity.class);
		intent.putExtra("cur_month", activity.curMonth);
		activity.startActivity(intent);

	}
}
