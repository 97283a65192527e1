/*
 * Starts a WeChat payment from the server's JSON reply. It clears the global payment flag, checks
 * that the installed WeChat supports the pay API, copies the order fields into a PayReq, registers
 * the app and sends the request. The activity field must be set before startPay runs, because it
 * creates the API handle and shows the toasts.
 */
package com.rc.mobile.wxpay;

import android.app.Activity;

import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.util.MobileUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WxPayUtil {
	
	public Activity activity;
	
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";

	private IWXAPI api;
	
	public boolean startPay(String serverResult){
		
		Global.weixinpayok=false;
		
		api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");

    	boolean sIsWXAppInstalledAndSupported = api.getWXAppSupportAPI() >= 570425345;
		if(!sIsWXAppInstalledAndSupported) {
			MobileUtil.showToastText(activity, "微信版本太低，不支持支付接口");
		}else {
			//生成订单信息
			JSONObject json = null;
			try{
				json  = new JSONObject(serverResult);
				
				// A nonzero retcode means the server rejected the order, so its retmsg is shown
				// and no request is sent.
				if(json==null || json.getInt("retcode") !=0){
					MobileUtil.showToastText(activity, "微信支付错误："+json.getString("retmsg"));
				}else{
					
					PayReq req = new PayReq();
					req.appId			= "YOUR_WX_APP_ID";
					req.partnerId		= "YOUR_MCH_ID";
					req.prepayId		= json.getString("prepayid");
					req.nonceStr		= json.getString("noncestr");
					req.timeStamp		= json.getString("timestamp");
					req.packageValue	= json.getString("package");
					req.sign			= json.getString("sign");
					
					//在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
					api.registerApp("YOUR_WX_APP_ID");
					api.sendReq(req);
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		// Every path returns false.
		return false;
	}
	
}
