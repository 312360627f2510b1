/* Stand-in for the WeChat API handle (not served by any registry): called members only. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Returns false: the request is not taken, so nothing gets paid (see WXAPIFactory.testPaid). */
	boolean sendReq(PayReq req);
}
