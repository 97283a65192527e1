// Stand-in for the WeChat SDK's WXAPIFactory (the SDK cannot be had from a registry).
// The API it makes answers as a phone without WeChat: getWXAppSupportAPI returns 0, so the
// app shows its "WeChat too old" toast and nothing is paid. Only a test may make it report an
// installed WeChat (setSupportAPIForTests); even then sendReq sends nothing, pays nothing,
// delivers no payment result and returns false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static int supportAPI = 0;

	/**
	 * For tests only: the support level the made APIs report (0 = WeChat not installed).
	 */
	public static void setSupportAPIForTests(int level) {
		supportAPI = level;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public int getWXAppSupportAPI() {
				return supportAPI;
			}

			@Override
			public boolean registerApp(String appId) {
				return supportAPI > 0;
			}

			@Override
			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}
