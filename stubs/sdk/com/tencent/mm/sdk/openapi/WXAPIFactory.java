// Stand-in for the WeChat SDK's WXAPIFactory (the SDK cannot be had from a registry).
// The API it makes answers as a phone without WeChat: getWXAppSupportAPI returns 0, so the
// app shows its "WeChat too old" toast and nothing is paid; registerApp and sendReq do nothing
// and return false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}
