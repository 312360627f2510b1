/*
 * Posts an empty request to the activities list action and sends any non-null reply, unparsed,
 * with code 169, or code 0 when the reply is null. GetActivityPageTask uses the same code 169.
 */
package com.welretra.lnyp.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class GetActivitiesTask extends ApiTask {
	String value = null;

	public GetActivitiesTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String fetchInBackground(String... params) {
		String string = null;
		try {
			HashMap<String ,Object> map = new HashMap<String, Object>();
			string = HttpUtil.postToAction("/ProductServer/Artivities/GainActivitiesWithBaoKuanOrTeHui", map);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	@Override
	protected void handleResult(String result) {
		// Prints the raw reply, null included, to standard output before the code is chosen.
		System.out.println("getActivitiesSuccess0 string" + result);
		if(result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			System.out.println("getActivitiesSuccess0 ");
			sendMessage(169, result, 0, 0);
		}
	}
	

}
