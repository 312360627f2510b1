/*
 * Opens the rebate introduction page in WebActivity, with the app name as the title and the URL
 * taken from the rebate_IntroUrl field of the activity's salesJson. If salesJson is null or lacks
 * that field, the exception is caught and a network-timeout toast is shown instead.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;

class RebateIntroClickListener implements View.OnClickListener {
	final RebateActivity activity;
	
	RebateIntroClickListener(RebateActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		String rebateIntroUrl;
		Intent intent;

		try {
			rebateIntroUrl = activity.salesJson.getString("rebate_IntroUrl");

			intent = new Intent(activity.context3, WebActivity.class);
			intent.putExtra("title",
					activity.context3.getString(R.string.app_name));
			intent.putExtra("url", rebateIntroUrl);
			activity.context3.startActivity(intent);
			// The slide transition is set right after startActivity, which is when
			// overridePendingTransition takes effect.
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} catch (Exception e) {
			Toast.makeText(
					activity.context3,
					activity.getString(R.string.common_network_timeout),
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
