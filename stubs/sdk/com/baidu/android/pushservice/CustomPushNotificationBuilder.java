// Stand-in for the Baidu push SDK's CustomPushNotificationBuilder (the SDK cannot be had from a
// registry). It only holds the layout, ids and flags the app gives it; no message is ever pushed.
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {

	private int layoutId;
	private int iconId;
	private int titleId;
	private int textId;
	private int notificationFlags;
	private int notificationDefaults;
	private int statusbarIcon;
	private int layoutDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutId,
			int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		this.notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		this.statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		this.layoutDrawable = drawable;
	}
}
