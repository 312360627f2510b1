package com.welretra.lnyp.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;

import com.welretra.lnyp.R;

/**
 * "Contact service" in the invoice row of both order confirmation lists: opens the dialer with the
 * service phone.
 */
class ContactServiceClickListener implements View.OnClickListener {

	/**
	 * The adapter is not kept; the dialer needs only the clicked view's context.
	 */
	ContactServiceClickListener(BaseAdapter adapter) {
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the number, so no call permission is needed.
		v.getContext().startActivity(new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + v.getContext().getString(R.string.lnyp_service_phone))));
	}
}
