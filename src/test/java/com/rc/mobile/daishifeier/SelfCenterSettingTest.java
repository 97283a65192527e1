/*
 * Exercises the personal centre and the settings screen against the test server's store, reading
 * the stored user back to confirm what the screens sent. Signing in raises the points from 100 to
 * 105, and a second sign-in on the same day is refused and leaves them unchanged. The settings
 * switches clear Global.openpush and Global.qiandaopush together with the stored user fields. The
 * version check reports the current version until the store announces 1.1; after that the settings
 * screen shows the new version and the check starts a view intent.
 */
package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.global.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SelfCenterSettingTest extends BackendTestBase {

	/**
	 * Reads the points from the server's stored user and not from Global.jifen, so a passing check
	 * shows that the server itself changed.
	 */
	private int serverJifen() {
		return server.getStore().user(CUSTOMER).get("jifen").getAsInt();
	}

	@Test
	public void selfCenterLoadsTheUserAndSignsInOnceADay() throws Exception {
		final SelfCenterActivity center = centre(home(CUSTOMER));
		waitUntil(() -> "测试用户".equals(text(center, R.id.person_name)));
		assertEquals(100, Global.jifen);
		Button qiandao = (Button) center.findViewById(R.id.person_qiandao);
		assertEquals("亲，您今天还没签到呢", qiandao.getText().toString());

		qiandao.performClick();
		waitToast("签到成功");
		assertEquals("今日已签到", qiandao.getText().toString());
		assertEquals(105, serverJifen());

		ShadowToast.reset();
		qiandao.performClick();
		waitToast("今天已经签到过了");
		assertEquals(105, serverJifen());

		// 再进个人中心：积分和签到状态从服务器读回
		Global.hasqiandao = 0;
		// Global.hasqiandao was cleared just above, so the signed-in text on the new screen can
		// only come from what the server returns.
		SelfCenterActivity again = Robolectric.buildActivity(SelfCenterActivity.class, new Intent(center, SelfCenterActivity.class))
				.setup().get();
		waitUntil(() -> Global.jifen == 105);
		assertEquals("今日已签到", text(again, R.id.person_qiandao));
	}

	@Test
	public void settingSwitchesChangePushAndSignInReminder() throws Exception {
		SettingActivity setting = open(centre(home(CUSTOMER)), R.id.imgvi_main_header_back_rightbutton, SettingActivity.class);
		assertEquals(1, Global.openpush);
		assertEquals(1, Global.qiandaopush);

		click(setting, R.id.chk_setting_push);
		waitUntil(() -> Global.openpush == 0);
		assertEquals("0", server.getStore().user(CUSTOMER).get("openpush").getAsString());

		click(setting, R.id.chk_setting_qiandao);
		waitUntil(() -> Global.qiandaopush == 0);
		assertEquals("0", server.getStore().user(CUSTOMER).get("qiandaopush").getAsString());
		// 签到提醒写入了缓存，重启后仍是关
		Global.qiandaopush = 1;
		// Global.qiandaopush was set back to 1 just before, so reading 0 here shows that the value
		// came from the cache.
		Global.readCacheUserInfo(RuntimeEnvironment.getApplication());
		assertEquals(0, Global.qiandaopush);
	}

	@Test
	public void versionCheckSaysCurrentThenShowsANewerVersion() throws Exception {
		SelfCenterActivity center = centre(home(CUSTOMER));
		SettingActivity setting = open(center, R.id.imgvi_main_header_back_rightbutton, SettingActivity.class);
		click(setting, R.id.line_settings_checkversion_layout);
		waitToast("已经是最新版本");

		server.getStore().announceVersion("1.1");
		final SettingActivity again = open(center, R.id.imgvi_main_header_back_rightbutton, SettingActivity.class);
		waitUntil(() -> "新版本1.1".equals(text(again, R.id.imgvi_setting_version_tips)));
		click(again, R.id.line_settings_checkversion_layout);
		Intent store = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
	}
}
