// Stand-in for the WeChat SDK's IWXAPI (the SDK cannot be had from a registry).
// Only the members the app calls. WXAPIFactory hands out an instance that answers as a phone
// without WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	/**
	 * Support level of the installed WeChat, 0 when none is installed.
	 */
	int getWXAppSupportAPI();

	boolean registerApp(String appId);

	boolean sendReq(PayReq req);
}
