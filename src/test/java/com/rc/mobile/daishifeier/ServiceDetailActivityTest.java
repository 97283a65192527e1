/*
 * Tests the service detail screen: its teacher, its time wheel, its favourite mark and the checks
 * made before an order is submitted. The static helpers are shared with other tests. open builds
 * the detail for a service id, and loaded waits until the submit button is enabled, which marks
 * the detail as loaded. fromTeacher reaches the detail through a teacher's service list,
 * takeFirstTime accepts the first slot the wheel offers, and slot formats the expected button text
 * for a day offset and an hour. Expected times are computed from the current clock, so the
 * assertions branch on the hour of day.
 */
package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.teacher.MeirongTeacherDetailActivity;
import com.rc.mobile.daishifeier.ui.YuyueTimeLayout;
import com.rc.mobile.ui.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class ServiceDetailActivityTest extends BackendTestBase {

	/** The detail of a service, opened from the service list of the given teacher's detail. */
	public static ServiceDetailActivity fromTeacher(String teacherid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeirongTeacherDetailActivity.class);
		final MeirongTeacherDetailActivity teacher = Robolectric.buildActivity(MeirongTeacherDetailActivity.class,
				intent.putExtra("teacherid", teacherid)).setup().get();
		final ListView services = (ListView) teacher.findViewById(R.id.serviceListView);
		// The teacher's service list fills in only after her detail loads, so the test waits
		// before tapping the first row's image.
		waitUntil(() -> services.getAdapter().getCount() > 0);
		row(services, 0).findViewById(R.id.imgvi_left).performClick();
		return loaded(next(teacher, ServiceDetailActivity.class));
	}

	public static ServiceDetailActivity loaded(final ServiceDetailActivity detail) throws Exception {
		// An enabled submit button is the loaded signal; callers rely on it before they touch the
		// teacher, time or favourite controls.
		waitUntil(() -> detail.findViewById(R.id.btn_submit).isEnabled());
		return detail;
	}

	/** "M月d日 H点" of the given day ahead and hour. */
	public static String slot(int days, int hour) {
		// Works in the default time zone, so a test that changes the zone must do it before
		// calling. Calendar.add rolls over the month: from 31 December with days 1 the date part
		// is 1月1日, and hour 10 makes it 1月1日 10点.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("M月d日").format(day.getTime()) + " " + hour + "点";
	}

	/** Opens the time wheel and, once it has the times, takes the slot it offers first. */
	public static void takeFirstTime(Activity screen) throws Exception {
		final YuyueTimeLayout wheel = (YuyueTimeLayout) screen.findViewById(R.id.yuyue_time_layout);
		screen.findViewById(R.id.btn_selecttime).performClick();
		// The wait on timeSelect keeps OK from being pressed before the wheel holds its times.
		waitUntil(() -> wheel.timeSelect != null);
		screen.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void teachersServiceShowsHerFreeTimesAndIsSavedAndUnsaved() throws Exception {
		home(CUSTOMER);
		ServiceDetailActivity detail = fromTeacher(TEACHER);
		assertEquals("￥268元", text(detail.getWindow().getDecorView(), R.id.txtvi_price));
		assertEquals("王丽", ((Button) detail.findViewById(R.id.btn_selectteacher)).getText().toString());

		// 王丽 works 10 to 21 o'clock; the first free hour is the next whole hour from now
		takeFirstTime(detail);
		Button time = (Button) detail.findViewById(R.id.btn_selecttime);
		// The expected slot is the next whole hour but never before 10, and past 20 it is tomorrow
		// at 10. At 14:30, next is 15 and the slot is today 15点; at 20:10, next is 21 and the slot
		// is tomorrow 10点.
		int next = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
		assertEquals(next > 20 ? slot(1, 10) : slot(0, Math.max(10, next)), time.getText().toString());

		final TextView saved = (TextView) detail.findViewById(R.id.txtvi_shoucang);
		assertEquals(R.drawable.saved_sign_border, mark(saved));
		saved.performClick();
		waitUntil(() -> mark(saved) == R.drawable.saved_sign);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// the server keeps it: the detail opened again shows it saved, and undoing it there works
		final ServiceDetailActivity again = loaded(Robolectric.buildActivity(ServiceDetailActivity.class, detail.getIntent()).setup().get());
		final TextView savedAgain = (TextView) again.findViewById(R.id.txtvi_shoucang);
		assertEquals(R.drawable.saved_sign, mark(savedAgain));
		savedAgain.performClick();
		waitUntil(() -> mark(savedAgain) == R.drawable.saved_sign_border);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
	}

	public static ServiceDetailActivity open(String serviceid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("serviceid", serviceid);
		return Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
	}

	/** Opens the time wheel, drags its days on by one and takes that day's first hour. */
	private static void secondDay(Activity screen) throws Exception {
		final YuyueTimeLayout wheel = (YuyueTimeLayout) screen.findViewById(R.id.yuyue_time_layout);
		screen.findViewById(R.id.btn_selecttime).performClick();
		waitUntil(() -> wheel.timeSelect != null);
		// dragOn moves the day wheel on by one, so OK takes the first hour of the second day
		// offered.
		ServiceYuyueActivityTest.dragOn((WheelView) screen.findViewById(R.id.wheel_left), 1);
		screen.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void lateInTheEveningTomorrowComesOnceThenTheDayAfter() throws Exception {
		// a time zone in which it is now past 23 o'clock, so an hour and a half ahead is tomorrow:
		// today has no hours left and tomorrow comes once, followed by the day after
		TimeZone zone = TimeZone.getDefault();
		// The offset in minutes that makes the local clock read 23:00 now, worked out from the UTC
		// minute of the day. Offsets over 12 hours are made negative. At 08:30 UTC (510) it is
		// (1380 - 510 + 1440) % 1440 = 870, then 870 - 1440 = -570, a zone 9½ hours behind.
		int minutes = (int) ((23 * 60 - System.currentTimeMillis() / 60000 % 1440 + 1440) % 1440);
		TimeZone.setDefault(new SimpleTimeZone((minutes > 720 ? minutes - 1440 : minutes) * 60000, "late"));
		try {
			MainActivity main = home(null);
			ServiceDetailActivity detail = loaded(open("s02"));
			secondDay(detail);
			assertEquals(slot(2, 10), text(detail, R.id.btn_selecttime));
			// The booking screen opened from the home page must skip today in the same way.
			ServiceYuyueActivity yuyue = open(main, R.id.txtvi_yuyue, ServiceYuyueActivity.class);
			secondDay(yuyue);
			assertEquals(slot(2, 10), text(yuyue, R.id.btn_selecttime));
		} finally {
			// The default zone is global to the JVM, so it is restored even when an assertion
			// fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void savingAndBookingSendAGuestToLoginAndRefuseATeacher() throws Exception {
		// The main screen is built directly instead of through home, so the detail acts for a
		// guest.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ServiceDetailActivity detail = loaded(open("s01"));
		detail.findViewById(R.id.txtvi_shoucang).performClick();
		assertEquals(LoginActivity.class.getName(), started(detail));
		detail.findViewById(R.id.btn_submit).performClick();
		assertEquals(LoginActivity.class.getName(), started(detail));

		// Logged in as TEACHER, the same screen refuses both actions with a toast instead of
		// sending the user to login.
		login(main, TEACHER);
		detail.findViewById(R.id.txtvi_shoucang).performClick();
		assertEquals("您没有收藏的权限", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.btn_submit).performClick();
		assertEquals("您没有提交订单的权限", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookingAsksForTeacherTimeAndAddressInTurnAndWithoutTeacherOffersTheOpeningHours() throws Exception {
		home(CUSTOMER);
		ServiceDetailActivity detail = loaded(open("s01"));
		detail.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择美容师", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.btn_selectteacher).performClick();
		Intent started = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals("s01", started.getStringExtra("serviceid"));
		// The teacher picker's answer is fed back as its result, carrying the id and name that the
		// detail then shows on its button.
		shadowOf(detail).receiveResult(started, Activity.RESULT_OK,
				new Intent().putExtra("teacherid", "t0003").putExtra("teachername", "张敏"));
		assertEquals("张敏", ((Button) detail.findViewById(R.id.btn_selectteacher)).getText().toString());
		detail.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

		// the teacher chosen on the list picks her own hours; before that the shop's hours are offered,
		// from an hour and a half ahead up to 21 o'clock
		ServiceDetailActivity other = loaded(open("s02"));
		takeFirstTime(other);
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 90);
		// days is 1 when ninety minutes ahead already falls on the next day or after 21 o'clock.
		// At 18:40, soon is 20:10 and the slot is today 20点; at 20:40, soon is 22:10, past 21, so
		// the slot is tomorrow 10点.
		int days = soon.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR) || soon.get(Calendar.HOUR_OF_DAY) > 21 ? 1 : 0;
		assertEquals(days == 0 ? slot(0, soon.get(Calendar.HOUR_OF_DAY)) : slot(1, 10),
				((Button) other.findViewById(R.id.btn_selecttime)).getText().toString());

		// The first detail, with 张敏 picked, now takes a time, which leaves the address as the only
		// check remaining.
		takeFirstTime(detail);
		((EditText) detail.findViewById(R.id.edittext_address)).setText("");
		detail.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.edittext_address)).setText("北京市朝阳区建国路1号");
		detail.findViewById(R.id.btn_submit).performClick();
		// With teacher, time and address all set, submit starts the order screen for a result,
		// carrying the picked teacher id, the address and the price.
		Intent submit = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(ServiceSubmitDingdanActivity.class.getName(), submit.getComponent().getClassName());
		assertEquals("t0003", submit.getStringExtra("teacherSelect"));
		assertEquals("北京市朝阳区建国路1号", submit.getStringExtra("addressService"));
		assertEquals("268", submit.getStringExtra("servicePrice"));
	}

	@Test
	public void anUnknownServiceClosesTheDetail() throws Exception {
		home(CUSTOMER);
		final ServiceDetailActivity detail = open("s99");
		// The unknown id makes the detail close itself after loading fails; showedToast checks
		// every toast shown, not only the latest.
		waitUntil(() -> detail.isFinishing());
		assertTrue(ShadowToast.showedToast("获取服务详情失败"));
	}
}
