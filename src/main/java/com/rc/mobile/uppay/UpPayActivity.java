package com.rc.mobile.uppay;

import android.content.Intent;
import android.os.Bundle;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.util.MobileUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * Launches the payment plugin as soon as the activity is created and reports its result back in
 * onActivityResult.
 */
public class UpPayActivity extends BaseActivity{

	private String tn="";
	// 支付模式 01
	private final String mMode = "01";
	public static final int PLUGIN_NOT_INSTALLED = -1;// 没安装
	public static final int PLUGIN_NEED_UPGRADE = 2;// 需要更新
	public static final int PLUGIN_VALID = 0;// 是否有效

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The payment session is taken from the "tn" extra set by the caller.
		tn = this.getIntent().getStringExtra("tn");
		// The mode string is passed to the plugin unchanged. A screen made again, as after a
		// rotation, doesn't start the plugin a second time.
		if (savedInstanceState == null) {
			UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, mMode);
		}
	}
	
	/*
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result intent there is nothing to report, so no toast is shown. Either way the
		// screen, which shows nothing of its own, closes.
		if (data == null) {
			finish();
			return;
		}
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String msg = "";
		String payResult = data.getExtras().getString("pay_result");
		if (payResult.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (payResult.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (payResult.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}
		// A result other than success, fail or cancel leaves msg empty, so an empty toast is
		// shown.
		MobileUtil.showToastText(this, msg);
		System.out.println(msg);
		finish();
	}
}
