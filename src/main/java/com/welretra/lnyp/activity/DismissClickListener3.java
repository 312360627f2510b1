/*
 * Tip-dialog button listener that only dismisses the dialog on click, unlike
 * ClearAndDismissListener, which submits first.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.util.TipDialog;

// 关闭提示框
class DismissClickListener3 implements View.OnClickListener {
    final ActRefund refundActivity;
    private final TipDialog dialog;

    DismissClickListener3(ActRefund refundActivity, TipDialog dialog) {
        this.refundActivity = refundActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
