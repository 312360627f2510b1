/*
 * Posts a borrowId to the finance index action on the financial server. It forwards any non-null
 * reply, unparsed, with code 300, or 0 when the reply is null.
 */
package com.welretra.lnyp.task;

import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class GetGrainFinanceIndexTask extends ApiTask  {

	@Override
	protected String fetchInBackground(String... params) {
		String string = null;
		try {
			HashMap<String ,Object> map = new HashMap<String, Object>();
			map.put("borrowId", params[0]);
			// The full URL is built from AppConstants.financialUrl rather than from a bare action
			// path.
			string = HttpUtil.postToAction(AppConstants.financialUrl + "/FinancialServer/Financial/GrainFinanceIndex", map);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		if(result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			sendMessage(300, result, 0, 0);
		}
		
	}
	
}
