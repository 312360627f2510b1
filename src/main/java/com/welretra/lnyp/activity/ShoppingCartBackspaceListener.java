/*
 * On click, requests payment info for the selected cart item ids, or asks the user to choose a
 * product when none are selected. selectedIds is emptied afterwards in both cases.
 */
package com.welretra.lnyp.activity;

import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;

class ShoppingCartBackspaceListener implements View.OnClickListener {
    final ShoppingCart activity;
    
    ShoppingCartBackspaceListener(ShoppingCart activity) {
	this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		if(activity.selectedIds.length()>0) {
			// 去掉末尾的分隔符
			activity.selectedIds = activity.selectedIds.substring(0, activity.selectedIds.length()-1);
			// Only the final character is dropped, so a value such as "12,34," is sent as "12,34".
			activity.requestPayInfo(activity.selectedIds);
		} else {
		    Toast.makeText(activity.context, activity.getString(R.string.please_choise_pro), Toast.LENGTH_SHORT).show();
		}
		
		activity.selectedIds = "";
	}
}
