// Stand-in for the Baidu push SDK's CustomPushNotificationBuilder (the SDK cannot be had from a
// registry). No message is ever pushed, so nothing reads the layout, ids and flags the app
// gives it: it keeps none of them.
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {

	public CustomPushNotificationBuilder(Context context, int layoutId,
			int iconId, int titleId, int textId) {
	}

	public void setNotificationFlags(int flags) {
	}

	public void setNotificationDefaults(int defaults) {
	}

	public void setStatusbarIcon(int icon) {
	}

	public void setLayoutDrawable(int drawable) {
	}
}
