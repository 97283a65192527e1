package com.rc.mobile.daishifeier.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SelfCenterTeacherActivityTest extends BackendTestBase {

	/** Logs in as the teacher on the home screen and opens the personal centre from the bottom bar. */
	static ActivityController<SelfCenterTeacherActivity> openCenter() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		login(main, TEACHER);
		// the home screen has cached the service types (the service range tree is built from them)
		waitUntil(() -> main.meirongServiceBo.findAllMeirongTypes("0").size() == 3);
		shadowOf(main).getNextStartedActivity();
		main.findViewById(R.id.bottombar_selfcenter).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SelfCenterTeacherActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SelfCenterTeacherActivity.class, next).setup();
	}

	/** Opens the screen that the given row of the personal centre starts. */
	static <T extends android.app.Activity> T openFromCenter(int row, Class<T> screen) throws Exception {
		SelfCenterTeacherActivity center = openCenter().get();
		center.findViewById(row).performClick();
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void teacherCentreLoadsTheNameAndSettingsSwitchPushAndCheckTheVersion() throws Exception {
		ActivityController<SelfCenterTeacherActivity> controller = openCenter();
		SelfCenterTeacherActivity center = controller.get();
		final TextView name = (TextView) center.findViewById(R.id.person_name);
		assertEquals("王丽", name.getText().toString());
		// the centre reloads the user from the server each time it comes back
		server.getStore().user(TEACHER).addProperty("cnname", "王丽娜");
		controller.pause().resume();
		waitUntil(() -> "王丽娜".equals(name.getText().toString()));

		center.findViewById(R.id.imgvi_main_header_back_rightbutton).performClick();
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(SettingTeacherActivity.class.getName(), next.getComponent().getClassName());
		SettingTeacherActivity setting = Robolectric.buildActivity(SettingTeacherActivity.class, next).setup().get();

		setting.findViewById(R.id.chk_setting_push).performClick();
		waitUntil(() -> Global.openpush == 0);
		assertEquals("0", server.getStore().user(TEACHER).get("openpush").getAsString());

		setting.findViewById(R.id.line_settings_checkversion_layout).performClick();
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsShowANewerVersionAndOpenTheStoreForIt() throws Exception {
		server.getStore().announceVersion("1.1");
		final SettingTeacherActivity setting = Robolectric.buildActivity(SettingTeacherActivity.class).setup().get();
		final TextView version = (TextView) setting.findViewById(R.id.imgvi_setting_version_tips);
		waitUntil(() -> "新版本1.1".equals(version.getText().toString()));
		setting.findViewById(R.id.line_settings_checkversion_layout).performClick();
		Intent store = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.rc.mobile.daishifeier", store.getDataString());
	}
}
