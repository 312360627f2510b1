/*
 * Switches MyTasksActivity's tab host to its second tab when the bound button becomes checked.
 */
package com.welretra.lnyp.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class MyTasksSecondTabListener implements OnCheckedChangeListener {
    final MyTasksActivity activity;

    MyTasksSecondTabListener(MyTasksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored; the switch happens only when the button becomes checked.
        if (isChecked) {
            this.activity.tabHost.setCurrentTab(1);
        }
    }
}
