/*
 * Receives the push bind result. On success it saves appid, channelId and userId in the
 * preferences file named TAG and records the bound flag through PushUtils.
 */
package com.rc.mobile.baidupush;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * 推送消息接收器。绑定成功后把 appid、channelId、userId 保存到名为 TAG 的
 * SharedPreferences 中，登录时随请求发给服务器（CommonBo.loadPushData）。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	public static final String TAG = "MyPushMessageReceiver";

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		System.out.println(TAG + " onBind errorCode=" + errorCode + " appid=" + appid
				+ " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId);
		// Only a zero error code counts as a bind; any other code leaves the earlier stored ids
		// and the bind flag unchanged.
		if (errorCode == 0) {
			SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
			sp.edit()
					.putString("tuisongAppid", appid)
					.putString("tuisongChannelId", channelId)
					.putString("tuisongUserId", userId)
					.commit();
			PushUtils.setBind(context, true);
		}
	}
}
