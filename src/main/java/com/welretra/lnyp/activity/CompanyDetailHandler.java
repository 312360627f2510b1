/*
 * Routes replies for the shop screen: company data (309) and goods (139) go to their handlers,
 * while 155 and 310 end with noop, 310 after a failure toast.
 */
package com.welretra.lnyp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.lnyp.dialog.LoadingManager;

import org.json.JSONException;

class CompanyDetailHandler extends Handler
{
	final CompanyDetailActivity activity;

	CompanyDetailHandler(CompanyDetailActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	{
		try {
			// The loading dialog is closed for every message.
			LoadingManager.dismiss();
			switch (msg.what) {
				case 155:
					activity.noop();
					break;
				case 310:
					Toast.makeText(activity, "获取商家信息失败", Toast.LENGTH_SHORT).show();
					activity.noop();
					break;
				case 309:
					activity.handleCompanyResponse(msg.obj.toString());
					break;
				case 139:
					activity.handleGoodsResponse(msg.obj.toString());
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
