/*
 * A ShareMarker implementation that only holds a reference to the sales activity.
 */
package com.welretra.lnyp.activity;

import com.welretra.lnyp.callback.ShareMarker;

class SalesActivityCallback implements ShareMarker {

	final SalesActivity activity;

	SalesActivityCallback(SalesActivity activity) {
		this.activity = activity;
	}

}
