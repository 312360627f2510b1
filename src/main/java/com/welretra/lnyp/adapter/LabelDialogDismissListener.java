/*
 * Dismisses the given TipDialog when its button is clicked; MyLabelAdapter sets it as the positive
 * button listener of its limit dialogs.
 */
package com.welretra.lnyp.adapter;

import android.view.View;

import com.welretra.lnyp.dialog.TipDialog;

class LabelDialogDismissListener implements View.OnClickListener {

    private final TipDialog dialog;

    final MyLabelAdapter adapter;

    LabelDialogDismissListener(MyLabelAdapter myLabelAdapter, TipDialog dialog) {
        this.adapter = myLabelAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
