/*
 * Holds a GroupBuyDialog as a ShareMarker and adds no methods of its own.
 */
package com.welretra.lnyp.util;

import com.welretra.lnyp.callback.ShareMarker;

class ShareCallback implements ShareMarker {
	
	final GroupBuyDialog dialog;
	
	ShareCallback(GroupBuyDialog dialog) {
		this.dialog = dialog;
	}


}
