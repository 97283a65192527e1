// Stand-in for the Alipay SDK's PayTask (the SDK cannot be had from a registry).
// pay answers as a user who cancelled (resultStatus 6001), so nothing is paid and the order
// screen stays open to retry. Only a test may make it answer otherwise
// (setResultStatusForTests, e.g. "9000" for paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String resultStatus = "6001";

	/**
	 * For tests only: the resultStatus pay reports ("9000" paid, "6001" cancelled, ...).
	 */
	public static void setResultStatusForTests(String status) {
		resultStatus = status;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Blocking in the real SDK, so callers run it off the main thread.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// Ignores both arguments and returns at once; the SDK shows its pay screen first.
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
