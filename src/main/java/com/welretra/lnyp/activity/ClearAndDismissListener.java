/*
 * Tip-dialog button listener that submits the refund with an empty string argument and then
 * dismisses the dialog, in that order.
 */
package com.welretra.lnyp.activity;

import android.view.View;

import com.welretra.lnyp.util.TipDialog;

// 以空参数提交退款后关闭提示框
class ClearAndDismissListener implements View.OnClickListener {
    final ActRefund refundActivity;
    private final TipDialog dialog;

    ClearAndDismissListener(ActRefund refundActivity, TipDialog dialog) {
        this.refundActivity = refundActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        refundActivity.submitRefund("");
        this.dialog.dismiss();
    }
}
