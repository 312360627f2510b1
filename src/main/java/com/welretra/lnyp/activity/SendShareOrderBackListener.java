/*
 * Closes the share-order screen on click. It then sets slide_right_in and slide_left_out as the
 * exit animation; overridePendingTransition has to follow finish to take effect.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.R;

class SendShareOrderBackListener implements View.OnClickListener{
    final SendShareOrderActivity activity;
    
    SendShareOrderBackListener(SendShareOrderActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	activity.finish();
	activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
