/*
 * Click listener bound to the register activity whose onClick takes no action for the clicked
 * view.
 */
package com.welretra.lnyp.activity;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {

    final RegisterActivity activity;

    NoOpClickListener2(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
