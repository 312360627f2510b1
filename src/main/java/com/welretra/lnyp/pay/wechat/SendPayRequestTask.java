/*
 * Builds a WeChat PayReq from the six order fields held by its WeChatPay owner and sends it
 * through that owner's API. It does this in doInBackground, so the send runs on a worker thread
 * and not on the calling thread.
 */
package com.welretra.lnyp.pay.wechat;

import android.os.AsyncTask;

import com.tencent.mm.sdk.modelpay.PayReq;

class SendPayRequestTask extends AsyncTask<Void, Void, Void> {

	final WeChatPay owner;

	SendPayRequestTask(WeChatPay owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		PayReq req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = owner.partnerId;
		req.prepayId = owner.prepayId;
		req.packageValue = owner.packageValue;
		req.nonceStr = owner.nonceStr;
		req.timeStamp = owner.timeStamp;
		req.sign = owner.sign;
		owner.api.sendReq(req);
		return null;
	}
}
