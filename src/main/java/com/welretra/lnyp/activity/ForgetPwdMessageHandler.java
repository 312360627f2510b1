/*
 * Handles replies to ForgetPwdActivity's network tasks on the handler's thread, keyed by msg.what.
 * Each message first dismisses the loading dialog and, when msg.obj is set, parses it as JSON.
 * Depending on the case, it then clears tasks, shows the reply's Message text, starts the
 * countdown or opens the reset step. A ResultCode of 1000 counts as success. A JSON parse or field
 * error goes to the catch, which shows the timeout text and cancels tasks.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPwdMessageHandler extends Handler{
	
	ForgetPwdMessageHandler(ForgetPwdActivity activity){
		this.forgetPwdActivity = activity;
	}
	final ForgetPwdActivity forgetPwdActivity;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LoadingManager.dismiss();
		JSONObject json = null;
		try{
			if(msg.obj != null){
				// Without obj, json stays null, and cases 5, 7 and 316 read json, so their
				// messages need obj set.
				json = new JSONObject(msg.obj.toString());
			}
			switch(msg.what)
			{
			case 155:
				forgetPwdActivity.cancelTasks();
				break;

			case 0://time out
				forgetPwdActivity.cancelTasks();
				Toast.makeText(forgetPwdActivity.context,
						forgetPwdActivity.getString(R.string.common_network_timeout),
						Toast.LENGTH_SHORT).show();
				break;

			case 5:// verify code
				forgetPwdActivity.cancelTasks();
				Toast.makeText(forgetPwdActivity.context, json.getString("Message"),
						Toast.LENGTH_SHORT).show();
				if(json.getInt("ResultCode") == 1000){
					//send verify code success
					forgetPwdActivity.showCountdownState();
				}
				break;
			case 7:// sure change password
				// Only verifyTask is cleared here. On success, the countdown is stopped before
				// openResetPwd; otherwise showMessage receives the whole reply.
				forgetPwdActivity.verifyTask = null;
				if (json.getInt("ResultCode") == 1000) {
					forgetPwdActivity.stopCountdown();
					forgetPwdActivity.openResetPwd();
				} else {
					forgetPwdActivity.showMessage(json);
				}
				break;
			case 315:
				forgetPwdActivity.cancelTasks();
				Toast.makeText(forgetPwdActivity.context, forgetPwdActivity
						.getString(R.string.common_network_timeout), Toast.LENGTH_SHORT)
						.show();
				break;
			case 316:
				// On success, 316 starts the countdown and swaps the no-code hint and voice-code
				// link for the code-sent tip. Tasks are cancelled whatever the result.
				if (json.getInt("ResultCode") == 1000) {
					forgetPwdActivity.showCountdownState();
					forgetPwdActivity.validCodeLayout.setVisibility(View.VISIBLE);
					forgetPwdActivity.noCodeTip.setVisibility(View.GONE);
					forgetPwdActivity.voiceCodeView.setVisibility(View.GONE);
					forgetPwdActivity.codeSentTip.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(forgetPwdActivity.context, json.getString("Message"),
							Toast.LENGTH_SHORT).show();
				}
				forgetPwdActivity.cancelTasks();
				break;
			}
		}catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(forgetPwdActivity.context,
					forgetPwdActivity.getString(R.string.common_network_timeout),
					Toast.LENGTH_SHORT).show();
			forgetPwdActivity.cancelTasks();
		}
	}
}
