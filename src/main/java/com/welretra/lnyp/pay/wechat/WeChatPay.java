/*
 * Registers the app with the WeChat API when built. Then, for each payment, it stores the order
 * fields on itself and starts a SendPayRequestTask, which reads them back to build and send the
 * request.
 */
package com.welretra.lnyp.pay.wechat;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatPay {
	IWXAPI api;
	String partnerId;
	String prepayId;
	String packageValue;
	String nonceStr;
	String timeStamp;
	String sign;
	
	public WeChatPay(Context context){
		api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("YOUR_WX_APP_ID");
	}
	
	public void sendPayRequest(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign){
		this.partnerId = partnerId;
		this.prepayId = prepayId;
		this.packageValue = packageValue;
		this.nonceStr = nonceStr;
		this.timeStamp = timeStamp;
		this.sign = sign;
		
		// The fields must be assigned first, because the task reads them from this object rather
		// than taking them as arguments.
		new SendPayRequestTask(this).execute();
	}

}
