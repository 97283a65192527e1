// Stand-in for the UnionPay payment plugin's UPPayAssistEx (the plugin cannot be had from a
// registry). startPayByJAR opens the given pay screen for a result, as the plugin does; the
// stand-in pay screen (com.unionpay.uppay.PayActivity) answers "cancel", so nothing is paid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	/** Request code of the pay screen. */
	public static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivity,
			String spId, String sysProvider, String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
