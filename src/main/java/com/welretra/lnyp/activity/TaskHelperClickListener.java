/*
 * Opens the task helper screen for the sales activity's current task, passing taskId, and uses the
 * same slide transition as the other sales screens.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.R;

class TaskHelperClickListener implements View.OnClickListener {

	final SalesActivity activity;

	TaskHelperClickListener(SalesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, TaskHelperActivity.class);
		intent.putExtra("taskId", activity.taskId);
		activity.context.startActivity(intent);
		// The transition is set right after startActivity so it applies to this screen change.
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

}
