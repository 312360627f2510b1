/*
 * Handles the result messages posted back for a group-buy submission and updates the
 * GroupBuyDialog to match. Code 244 is success: the reply's Data becomes the share URL, the group
 * info is marked for refresh, and sharing starts. Code 245 is failure and shows the server's
 * Message. Code 0 cancels the pending submit. Codes 244 and 245 clear submitTask so that a new
 * submit can run.
 */
package com.welretra.lnyp.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.MyGroupInfoFragment;

import org.json.JSONException;
import org.json.JSONObject;

class GroupBuyHandler extends Handler {
		
		final GroupBuyDialog dialog;
		
		GroupBuyHandler(GroupBuyDialog dialog){
			this.dialog = dialog;
		}

		@Override
		public void handleMessage(Message message) {
			
			String errorMessage = null;
			String dataMessage = null;
			
			switch (message.what) {
			// getString throws if Message or Data is missing, so a reply without either is only
			// logged, and no share URL is stored and no share starts.
			case 244:
				dialog.submitTask = null;
				if (message.obj != null) {
					try {
						JSONObject jsonObject = new JSONObject(message.obj.toString());
						errorMessage = jsonObject.getString("Message");
						dataMessage = jsonObject.getString("Data");
						dialog.shareUrl = dataMessage;
						// 刷新拼团信息
						MyGroupInfoFragment.markNeedRefresh();
						dialog.shareGroupBuy();
					} catch (JSONException e) {
						Log.e("GroupBuyDialog", e.toString());
					}
				} else {
					// A success message with no payload shows only the generic success text and
					// does not start sharing.
					Toast.makeText(dialog.context, R.string.groupbuy_succeed, Toast.LENGTH_LONG).show();
				}
				break;
			case 245:
				dialog.submitTask = null;
				if (message.obj != null) {
					try {
						JSONObject jsonObject = new JSONObject(message.obj.toString());
						errorMessage = jsonObject.getString("Message");
						// The server's own Message text is shown in place of the generic failure
						// string.
						Toast.makeText(dialog.context, errorMessage, Toast.LENGTH_LONG).show();
					} catch (JSONException e) {
						Log.e("GroupBuyDialog", e.toString());
					}
				} else {
					Toast.makeText(dialog.context, R.string.groupbuy_failure, Toast.LENGTH_LONG).show();
				}
				break;
			case 0:
				// cancelSubmit runs before the failure toast.
				dialog.cancelSubmit();
				Toast.makeText(dialog.context, R.string.groupbuy_failure, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}
