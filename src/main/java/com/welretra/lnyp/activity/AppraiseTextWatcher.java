/*
 * Keeps a remaining-characters label on ActAppraise2 in step with its content field, recomputing
 * the count from the whole field text after every edit.
 */
package com.welretra.lnyp.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AppraiseTextWatcher implements TextWatcher {
	
	AppraiseTextWatcher(ActAppraise2 activity){
		this.appraiseActivity = activity;
	}
	private final ActAppraise2 appraiseActivity;
	
	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The count comes from the field's full text rather than from s, against a fixed limit of
		// 500: with 120 characters typed the label shows 380.
		int count1 = 500 - (appraiseActivity.appraiseContent.getText()
				.toString()).length();
		appraiseActivity.editCount.setText("还可以输入"+ count1 +"个字符。");
	}

}
