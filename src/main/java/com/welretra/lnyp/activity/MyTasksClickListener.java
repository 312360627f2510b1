package com.welretra.lnyp.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards every click to the activity's finishSelf, whichever view was clicked.
 */
class MyTasksClickListener implements OnClickListener {
    final MyTasksActivity activity;

    MyTasksClickListener(MyTasksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finishSelf();
    }
}
