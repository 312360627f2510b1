/*
 * Requests the finance product data from the financial server with no parameters. It forwards any
 * non-null reply, unparsed, with code 298, or code 0 when there is none.
 */
package com.welretra.lnyp.task;

import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.HttpUtil;

import java.util.HashMap;

public class GetGrainFinanceProductTask extends ApiTask {

	@Override
	protected String fetchInBackground(String... params) {
		String string = null;
		try {
			HashMap<String ,Object> map = new HashMap<String, Object>();
			string = HttpUtil.postToAction(AppConstants.financialUrl + "/FinancialServer/Financial/GrainFinanceProduct", map);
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
			sendMessage(298, result, 0, 0);
		}
		
	}
	
}
