// Stand-in for the Baidu push SDK's receiver base class (the SDK cannot be had from a registry).
// PushManager.startWork sends ACTION_RECEIVE to the app's own package; the app's receiver
// (a subclass registered in the manifest for that action) gets the bind result in onBind.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Only onBind is abstract here; the SDK's receiver also makes subclasses handle messages,
 * notification clicks, unbinding and tags.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	static final String EXTRA_ERROR_CODE = "error_code";
	static final String EXTRA_APPID = "appid";
	static final String EXTRA_USER_ID = "user_id";
	static final String EXTRA_CHANNEL_ID = "channel_id";
	static final String EXTRA_REQUEST_ID = "request_id";

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (ACTION_RECEIVE.equals(intent.getAction())) {
			onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0),
					intent.getStringExtra(EXTRA_APPID),
					intent.getStringExtra(EXTRA_USER_ID),
					intent.getStringExtra(EXTRA_CHANNEL_ID),
					intent.getStringExtra(EXTRA_REQUEST_ID));
		}
	}

	/**
	 * Result of PushManager.startWork; errorCode 0 means bound.
	 */
	public abstract void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId);
}
