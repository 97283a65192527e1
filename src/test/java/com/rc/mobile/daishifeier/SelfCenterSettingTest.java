package com.rc.mobile.daishifeier;

import static com.rc.mobile.daishifeier.AccountTest.click;
import static com.rc.mobile.daishifeier.AccountTest.open;
import static com.rc.mobile.daishifeier.AccountTest.openSelfCenter;
import static com.rc.mobile.daishifeier.AccountTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.global.Global;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SelfCenterSettingTest extends BackendTestBase {

	private int serverJifen() {
		return server.getStore().user(CUSTOMER).get("jifen").getAsInt();
	}

	@Test
	public void selfCenterLoadsTheUserAndSignsInOnceADay() throws Exception {
		final SelfCenterActivity center = openSelfCenter();
		waitUntil(() -> "测试用户".equals(((TextView) center.findViewById(R.id.person_name)).getText().toString()));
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
		SelfCenterActivity again = open(SelfCenterActivity.class, new Intent(center, SelfCenterActivity.class));
		waitUntil(() -> Global.jifen == 105);
		assertEquals("今日已签到", ((Button) again.findViewById(R.id.person_qiandao)).getText().toString());
	}

	/** 登录后从个人中心右上角打开设置 */
	private SettingActivity openSetting() throws Exception {
		SelfCenterActivity center = openSelfCenter();
		click(center, R.id.imgvi_main_header_back_rightbutton);
		return open(SettingActivity.class, shadowOf(center).getNextStartedActivity());
	}

	@Test
	public void settingSwitchesChangePushAndSignInReminder() throws Exception {
		SettingActivity setting = openSetting();
		assertEquals(1, Global.openpush);
		assertEquals(1, Global.qiandaopush);

		setting.findViewById(R.id.chk_setting_push).performClick();
		waitUntil(() -> Global.openpush == 0);
		assertEquals("0", server.getStore().user(CUSTOMER).get("openpush").getAsString());

		setting.findViewById(R.id.chk_setting_qiandao).performClick();
		waitUntil(() -> Global.qiandaopush == 0);
		assertEquals("0", server.getStore().user(CUSTOMER).get("qiandaopush").getAsString());
		// 签到提醒写入了缓存，重启后仍是关
		Global.qiandaopush = 1;
		Global.readCacheUserInfo(RuntimeEnvironment.getApplication());
		assertEquals(0, Global.qiandaopush);
	}

	@Test
	public void versionCheckSaysCurrentThenShowsANewerVersion() throws Exception {
		SelfCenterActivity center = openSelfCenter();
		click(center, R.id.imgvi_main_header_back_rightbutton);
		SettingActivity setting = open(SettingActivity.class, shadowOf(center).getNextStartedActivity());
		click(setting, R.id.line_settings_checkversion_layout);
		waitToast("已经是最新版本");

		server.getStore().announceVersion("1.1");
		click(center, R.id.imgvi_main_header_back_rightbutton);
		final SettingActivity again = open(SettingActivity.class, shadowOf(center).getNextStartedActivity());
		waitUntil(() -> "新版本1.1".equals(((TextView) again.findViewById(R.id.imgvi_setting_version_tips)).getText().toString()));
		click(again, R.id.line_settings_checkversion_layout);
		Intent store = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
	}
}
