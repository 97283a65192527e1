/*
 * Builds an order string from the public fields, signs it locally or falls back to the server
 * signature, runs the blocking pay call on a new thread and posts the raw result back to the main
 * looper. There the status is mapped to a toast and an integer that is passed to the callback. All
 * fields must be set before pay is called, and the callback always runs on the main thread.
 */
package com.rc.mobile.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.util.MobileUtil;

/**
 * 支付宝支付：用 OrderInfoUtil 生成订单并签名，交给支付宝支付，
 * 结果以 callback(int) 返回：0 支付成功，1 支付结果确认中，-1 支付失败或取消
 */
public class AliPayUtil {

	public Activity acitvity;
	/** 订单类型：0 服务订单，1 商品订单，用于支付宝通知地址 */
	public String paytype;
	public String digndansubject;
	public String dingdancontent;
	public String dingdanprice;
	/** 服务器给出的订单签名，本地私钥不能签名时使用 */
	public String signinfo;
	/** 订单号 */
	public String traceno;

	public void pay(final CallbackMethod callbackMethod) {
		String orderInfo = OrderInfoUtil.getOrderInfo(digndansubject,
				dingdancontent, dingdanprice, traceno, paytype);
		String sign = OrderInfoUtil.signInfo(orderInfo);
		// SignUtils returns an empty string when the local key cannot sign, so an empty or null
		// result switches to the server-provided signinfo.
		if (sign == null || sign.length() == 0) {
			sign = signinfo;
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		// The handler is bound to the main looper here, so the result and its toasts reach the UI
		// thread even though the pay call runs on another thread.
		final Handler handler = new Handler(Looper.getMainLooper());

		// 支付宝的支付调用会阻塞，放在子线程中执行
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(acitvity);
				final String result = payTask.pay(payInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPayResult(result, callbackMethod);
					}
				});
			}
		}).start();
	}

	private void onPayResult(String result, CallbackMethod callbackMethod) {
		String resultStatus = getResultStatus(result);
		int code;
		if ("9000".equals(resultStatus)) {
			code = 0;
			MobileUtil.showToastText(acitvity, "支付成功");
		} else if ("8000".equals(resultStatus)) {
			code = 1;
			MobileUtil.showToastText(acitvity, "支付结果确认中");
		} else if ("6001".equals(resultStatus)) {
			code = -1;
			MobileUtil.showToastText(acitvity, "支付已取消");
		} else {
			code = -1;
			MobileUtil.showToastText(acitvity, "支付失败");
		}
		callbackMethod.invoke(code);
	}

	/**
	 * 从 resultStatus={9000};memo={...};result={...} 中取出 resultStatus
	 */
	private static String getResultStatus(String result) {
		if (result == null) {
			return null;
		}
		String key = "resultStatus={";
		int start = result.indexOf(key);
		if (start < 0) {
			return null;
		}
		start += key.length();
		int end = result.indexOf("}", start);
		if (end < 0) {
			return null;
		}
		return result.substring(start, end);
	}
}
