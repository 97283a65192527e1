/*
 * Reads and writes one boolean bind flag in its own preferences file; hasBind reports false until
 * setBind has stored true.
 */
package com.rc.mobile.baidupush;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送服务绑定状态，保存在 SharedPreferences 中
 */
public class PushUtils {

	private static final String PREFS = "pushutils";
	private static final String KEY_BIND = "bind_flag";

	public static boolean hasBind(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_BIND, false);
	}

	public static void setBind(Context context, boolean flag) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// commit writes synchronously, so a hasBind that follows sees the new value.
		sp.edit().putBoolean(KEY_BIND, flag).commit();
	}
}
