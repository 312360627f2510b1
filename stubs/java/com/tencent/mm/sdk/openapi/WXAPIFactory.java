/* Stand-in for the WeChat API factory (not served by any registry): billing stand-in that answers unpaid; no networking. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {
	/** For tests only: true makes sendReq accept a pay request. The app never sets it. */
	public static volatile boolean testPaid = false;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				return testPaid;
			}
		};
	}
}
