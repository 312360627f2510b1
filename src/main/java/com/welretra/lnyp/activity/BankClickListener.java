/*
 * Routes clicks on AddBankNumActivity's views by id: back, hiding the keyboard from the bank view,
 * asking to confirm a save, or skipping to MainActivity.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.R;

class BankClickListener implements View.OnClickListener {
    BankClickListener(AddBankNumActivity addbanknumactivity) {
        activity = addbanknumactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ll_back:
            activity.onBackPressed();
            break;

        case R.id.account_bank_view:
            activity.hideKeyboard();
            break;

        case R.id.tv_save_info:
            activity.showConfirmDialog();
            break;

        case R.id.tv_skip:
        	// Skip starts MainActivity and finishes this form, so back does not return to it.
        	Intent intent = new Intent(activity, MainActivity.class);
        	activity.startActivity(intent);
        	activity.finish();
        	break;
        default:
            return;
        }
    }

    final AddBankNumActivity activity;
}
