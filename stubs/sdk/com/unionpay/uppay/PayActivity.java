// Stand-in for the UnionPay payment plugin's pay screen (the plugin cannot be had from a
// registry). It finishes at once and returns the extra "pay_result" = "cancel": nothing is paid.
// Only a test may make it answer otherwise (setPayResultForTests).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	/**
	 * Static, so a value set by one test holds for every later pay screen in the same process.
	 */
	private static String payResult = "cancel";

	/**
	 * For tests only: the "pay_result" the screen returns ("success", "fail" or "cancel").
	 */
	public static void setPayResultForTests(String result) {
		payResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}
