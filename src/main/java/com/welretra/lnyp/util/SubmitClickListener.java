/*
 * On tap, builds the group-buy submission JSON from the dialog's groupBuyInfo and the trimmed
 * remark, hands it to submitGroupBuy, then closes the dialog.
 */
package com.welretra.lnyp.util;

import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitClickListener implements android.view.View.OnClickListener {
	
	final GroupBuyDialog dialog;
	
	SubmitClickListener(GroupBuyDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Leading and trailing whitespace is removed, so a remark of only spaces is sent as an
		// empty string.
		String remark = dialog.remarkInput.getText().toString().trim();
		
		// 提交异步开团
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Appid", dialog.groupBuyInfo.getLong("Appid"));
			jsonObject.put("Article_Id", dialog.groupBuyInfo.getLong("Article_Id"));
			// The title is stored on the dialog and not put into the submitted JSON.
			dialog.articleTitle = dialog.groupBuyInfo.getString("Article_Title");
			jsonObject.put("Group_Title", dialog.groupBuyInfo.getString("Group_Title"));
			jsonObject.put("Group_Price", dialog.groupBuyInfo.getDouble("Group_Price"));
			jsonObject.put("Group_Begindate", dialog.groupBuyInfo.getString("Group_Begindate"));
			jsonObject.put("Group_Enddate", dialog.groupBuyInfo.getString("Group_Enddate"));
			jsonObject.put("Group_Minnum", dialog.groupBuyInfo.getInt("Group_Minnum"));
			jsonObject.put("Group_Maxnum", dialog.groupBuyInfo.getInt("Group_Maxnum"));
			jsonObject.put("Group_Remark", remark);
			jsonObject.put("Group_Rebates", dialog.groupBuyInfo.getDouble("Group_Rebates"));
			// A missing or mistyped field throws before this line, so nothing is submitted and the
			// error is only logged.
			dialog.submitGroupBuy(jsonObject);
		} catch (JSONException e) {
			Log.e("GroupBuyDialog", e.toString());
		}
		// Dismisses the dialog whether or not the submission was made.
		dialog.dialog.dismiss();
	}

}
