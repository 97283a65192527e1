// Stand-in for the Baidu push SDK's PushManager (the SDK cannot be had from a registry).
// No push server exists. startWork answers as the service does: it hands the app's receiver
// (registered for PushMessageReceiver.ACTION_RECEIVE) a successful bind result. The ids are
// made once for this install from random UUIDs and kept in SharedPreferences, so later binds
// report the same ids. No message is ever pushed.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	private static final String PREFS = "pushservice_standin";

	/**
	 * loginType and apiKey are ignored, and the broadcast always carries error code 0, whereas the
	 * SDK checks the key with its service and can report a failed bind.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String appid = sp.getString("appid", null);
		if (appid == null) {
			appid = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
			sp.edit()
					.putString("appid", appid)
					.putString("userid", UUID.randomUUID().toString().replace("-", ""))
					.putString("channelid", UUID.randomUUID().toString().replace("-", ""))
					.commit();
		}
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushMessageReceiver.EXTRA_APPID, appid);
		intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, sp.getString("userid", null));
		intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, sp.getString("channelid", null));
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
		context.sendBroadcast(intent);
	}

	/**
	 * With no pushed messages no notification is ever shown, so the builder is not kept.
	 */
	public static void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder builder) {
	}
}
