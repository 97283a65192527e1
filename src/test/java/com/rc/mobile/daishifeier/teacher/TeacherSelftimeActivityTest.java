/*
 * Tests the teacher's busy-time list and its add screen, reusing the date and submit helpers of
 * the work-time test. A busy time added for tomorrow from 10 to 12 must show in the list and push
 * the first hour a customer can book tomorrow to 12; deleting it brings 10 back. The helper below
 * books as the customer on the service detail screen, reads the first hour off the time wheel, and
 * then logs the teacher back in so the test can go on.
 */
package com.rc.mobile.daishifeier.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.ServiceDetailActivity;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.ui.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TeacherSelftimeActivityTest extends BackendTestBase {

	@Test
	public void teacherAddsABusyTimeThatCustomersCanNoLongerBookAndDeletesIt() throws Exception {
		final TeacherSelftimeActivity list = fromCentre(home(TEACHER), R.id.line_settings_timeself_layout, TeacherSelftimeActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.teacherSelftimeListView);

		list.findViewById(R.id.btn_main_header_back_rightbutton).performClick();
		// The add screen is started for a result; the test builds it from the same intent and
		// hands the result back by hand.
		Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
		final AddSelftimeActivity add = Robolectric.buildActivity(AddSelftimeActivity.class, next).setup().get();
		String tomorrow = TeacherWorktimeActivityTest.pickDate(add, 1);
		TeacherWorktimeActivityTest.submit(add, "10", "12");
		waitUntil(() -> add.isFinishing());
		// The two activities are built separately, so RESULT_OK is delivered to the list by hand
		// to make it reload.
		shadowOf(list).receiveResult(next, Activity.RESULT_OK, null);
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		// The row is made through the adapter directly rather than read from the list view.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("10点至12点", ((TextView) row.findViewById(R.id.txtvi_firstright)).getText().toString());
		assertEquals(tomorrow, ((TextView) row.findViewById(R.id.txtvi_secondtright)).getText().toString());

		// a customer who books this teacher for tomorrow is offered the hours after the busy time
		assertEquals("12点", firstHourTomorrow());

		// item_right on the row deletes that busy time, after which the list is empty and
		// tomorrow's first hour is 10 again.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_right).performClick();
		waitUntil(() -> rows.getAdapter().getCount() == 0);
		assertEquals("10点", firstHourTomorrow());
	}

	/** Books the teacher as the customer on the service page and picks tomorrow on the time wheel: its first hour. */
	private String firstHourTomorrow() throws Exception {
		// The customer logs in on a new MainActivity; the login is shared state, which is why the
		// helper ends by logging the teacher back in.
		login(Robolectric.buildActivity(MainActivity.class).setup().get(), CUSTOMER);
		Intent intent = new Intent().putExtra("serviceid", "s01").putExtra("teacherid", TEACHER).putExtra("teachername", "王丽");
		ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
		detail.findViewById(R.id.btn_selecttime).performClick();
		final WheelView days = (WheelView) detail.findViewById(R.id.wheel_left);
		// The day wheel is filled only after the times load, so a non-null value shows that it is
		// ready.
		waitUntil(() -> days.getCurrentValue() != null);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		// Uses the wheel's M月d日 format so the two strings can be compared.
		String tomorrow = new SimpleDateFormat("M月d日").format(day.getTime());
		// If today still has bookable hours the wheel starts on today and not on tomorrow.
		if (!tomorrow.equals(days.getCurrentValue())) {
			// today still has hours: drag the day wheel up by one row
			int x = days.getWidth() / 2, y = days.getHeight() / 2, row = days.getHeight() / 5;
			days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			days.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y - row, 0));
			days.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y - row, 0));
		}
		detail.findViewById(R.id.btn_ok).performClick();
		String chosen = ((Button) detail.findViewById(R.id.btn_selecttime)).getText().toString();
		// The button text is the day, a space and then the hour, so cutting tomorrow's label and
		// one character leaves the hour, such as "12点".
		assertTrue(chosen, chosen.startsWith(tomorrow + " "));
		login(detail, TEACHER);
		return chosen.substring(tomorrow.length() + 1);
	}

	@Test
	public void addScreenRefusesAnEmptyEndAndAnEndBeforeTheStart() throws Exception {
		// An empty start, an empty end and an end before the start each give their own toast, and
		// the screen never finishes.
		AddSelftimeActivity add = Robolectric.buildActivity(AddSelftimeActivity.class).setup().get();
		TeacherWorktimeActivityTest.submit(add, "", "12");
		assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
		TeacherWorktimeActivityTest.submit(add, "10", "");
		assertEquals("结束时间不能为空", ShadowToast.getTextOfLatestToast());
		TeacherWorktimeActivityTest.submit(add, "12", "10");
		assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}
}
