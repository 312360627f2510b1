/*
 * Opens a region OptionPickerDialog on click; the choice comes back through AreaPickListener.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.TextView;

import com.welretra.lnyp.ui.widget.OptionPickerDialog;

class AreaPickerClickListener implements android.view.View.OnClickListener {
    AreaPickerClickListener(AddBankNumActivity addbanknumactivity) {
        activity = addbanknumactivity;
    }

    @Override
    public void onClick(View view) {
    	// AreaPickListener ignores this new TextView and writes to the activity's address view
    	// instead.
    	OptionPickerDialog dialog = new OptionPickerDialog(activity, "请选择所属地区", "请选择所属地区", new AreaPickListener(this),
				new TextView(activity));
		dialog.show();
    }

    final AddBankNumActivity activity;
}
