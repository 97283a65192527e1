/*
 * Covers the teacher's own centre and her settings screen. The first test opens the centre from
 * the bottom bar and shows that each resume reloads the user from the server. From settings it
 * then turns push off, which must change both Global.openpush and the stored user, and checks the
 * version while it is current. The second test announces a newer version before settings opens, so
 * the tip shows it and the version row starts a view intent instead of a toast.
 */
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

	@Test
	public void teacherCentreLoadsTheNameAndSettingsSwitchPushAndCheckTheVersion() throws Exception {
		MainActivity main = home(TEACHER);
		click(main, R.id.bottombar_selfcenter);
		// The bottom bar only starts an intent; the centre is built from that intent so that it
		// gets the same extras.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SelfCenterTeacherActivity.class.getName(), next.getComponent().getClassName());
		// The controller is kept so that the lifecycle can be driven by pause and resume below.
		ActivityController<SelfCenterTeacherActivity> controller = Robolectric.buildActivity(SelfCenterTeacherActivity.class, next).setup();
		SelfCenterTeacherActivity center = controller.get();
		final TextView name = (TextView) center.findViewById(R.id.person_name);
		assertEquals("王丽", name.getText().toString());
		// the centre reloads the user from the server each time it comes back
		server.getStore().user(TEACHER).addProperty("cnname", "王丽娜");
		// The reload happens on resume; without this step the name would still be the old one.
		controller.pause().resume();
		waitUntil(() -> "王丽娜".equals(name.getText().toString()));

		SettingTeacherActivity setting = open(center, R.id.imgvi_main_header_back_rightbutton, SettingTeacherActivity.class);
		click(setting, R.id.chk_setting_push);
		// Push starts on, so a single tap turns it off, and the stored value becomes "0".
		waitUntil(() -> Global.openpush == 0);
		assertEquals("0", server.getStore().user(TEACHER).get("openpush").getAsString());

		click(setting, R.id.line_settings_checkversion_layout);
		// With no newer version announced, checking the version only shows the up-to-date toast.
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsShowANewerVersionAndOpenTheStoreForIt() throws Exception {
		// This must come before settings is built, because the version tip is filled while the
		// screen starts.
		server.getStore().announceVersion("1.1");
		final SettingTeacherActivity setting = Robolectric.buildActivity(SettingTeacherActivity.class).setup().get();
		waitUntil(() -> "新版本1.1".equals(text(setting, R.id.imgvi_setting_version_tips)));
		click(setting, R.id.line_settings_checkversion_layout);
		// The next started activity is a view intent for the store page of this package.
		Intent store = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.rc.mobile.daishifeier", store.getDataString());
	}
}
