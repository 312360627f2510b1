package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ForgetPwdTextWatcher implements TextWatcher {
	
	ForgetPwdTextWatcher(ForgetPwdActivity activity){
		this.forgetPwdActivity = activity;
	}
	final ForgetPwdActivity forgetPwdActivity;
	
	@Override
	public void afterTextChanged(Editable init) {
	}

	@Override
	public void beforeTextChanged(CharSequence init, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence init, int start, int before, int count) {
		// Rechecks the input on every edit.
		forgetPwdActivity.updateNextButton();
	}
}
