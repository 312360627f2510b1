/*
 * Click handler for the positive button of a payment result dialog. It cancels the dialog,
 * finishes the fragment's activity and starts MainActivity from the fragment's stored context with
 * the new-task flag.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.dialog.PayDialog;

class GoHomeClickListener implements View.OnClickListener {
    final MyBuyFragment owner;
    private final PayDialog dialog;

    GoHomeClickListener(MyBuyFragment buyOrderFragment, PayDialog dialog) {
        owner = buyOrderFragment;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.cancel();
        owner.getActivity().finish();
        Intent intent = new Intent(owner.context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
    }
}
