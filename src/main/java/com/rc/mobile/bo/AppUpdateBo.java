/*
 * Asks the server for the latest Android client version and reports the parsed AppUpdate to a
 * caller-supplied listener.
 */
package com.rc.mobile.bo;

import android.app.Activity;
import android.content.Context;

import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.db.BaseBo;
import com.rc.mobile.model.AppUpdate;
import com.rc.mobile.model.JsonMsgIn;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.MobileUtil;

import java.util.HashMap;
import java.util.Map;

/**<pre>
 * 
 * 获取APP版本信息的接口
 */
public class AppUpdateBo extends BaseBo{
	
	
	public static interface CSSAppUpdate {

		/**
		 * Receives the outcome: true with a non-null AppUpdate on success, otherwise false with
		 * null.
		 */
		public void onOver(boolean bSuccess, AppUpdate appUpdate);
		
	}
	
	public AppUpdateBo(Context context) {
		super(context);
	}
	public void getAppVersion(final Activity context, boolean showJindu, String url
			, final CSSAppUpdate css) {

		Map<String,Object> paramMap = new HashMap<String, Object>();
		// The request body is command getAppVersion and clientType android, wrapped with the
		// current Global.token.
		paramMap.put("command", "getAppVersion");
		paramMap.put("clientType", "android");
		//参数一：入参
		JsonMsgIn jsonIn = new JsonMsgIn();
		jsonIn.token = Global.token;
		jsonIn.obj = paramMap;
		
		HttpUtil.sendToServerPlain(context, jsonIn
				, url, showJindu, AppUpdate.class, new HttpUtil.HttpOutListener() {

					@Override
					public void onOver(JsonMsgOut jsonOut) {
						// Only resultCode -1 counts as a server failure; any other code is success
						// if obj parsed to an AppUpdate, and false otherwise.
						if (jsonOut.resultCode == -1) {
							MobileUtil.showToastText(context, HttpUtil
									.getHttpErrorInfo(jsonOut));
							if (css != null) {
								css.onOver(false,null);
							}
						} else {
							AppUpdate appUpdate = (AppUpdate) jsonOut.obj;
							if(appUpdate==null){
								if(css!=null)
								css.onOver(false, null);
							}else{
								if(css!=null)
								css.onOver(true, appUpdate);
							}
						}
					}
					
					@Override
					public void onError(Throwable error, String str) {
						// Transport errors show the given text as a toast and report false; css
						// may be null in every branch.
						MobileUtil.showToastText(context, str);
						if (css != null) {
							css.onOver(false,null);
						}
					}
				});
	}
}
