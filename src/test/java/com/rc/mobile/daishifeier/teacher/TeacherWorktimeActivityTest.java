/*
 * Tests the teacher's work-time list and its add screen. Two package-level helpers, pickDate and
 * submit, fill any add screen that has these ids, and the busy-time test uses them too. The list
 * starts with 14 stored work times; adding one 20 days ahead makes 15 once the result is handed
 * back, and deleting it returns to 14. The second test shows the add screen refusing empty hours,
 * an end before the start and a date only ten days ahead.
 */
package com.rc.mobile.daishifeier.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TeacherWorktimeActivityTest extends BackendTestBase {

	/** Picks the date that lies the given number of days ahead in the date picker of an add screen. */
	static String pickDate(Activity add, int days) {
		// Works on any activity with these ids and returns the date as yyyy-MM-dd, the form the
		// list rows show.
		Calendar day = Calendar.getInstance();
		// add rolls over month and year ends, so 20 days after the 25th lands in the next month.
		day.add(Calendar.DAY_OF_MONTH, days);
		add.findViewById(R.id.edttxt_selecttime).performClick();
		// The click opens a dialog, and the latest dialog Robolectric has recorded is taken as the
		// date picker.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		// btn_set applies the picked date; the work-time test then finds it in the date field.
		dialog.findViewById(R.id.btn_set).performClick();
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	/** Types the hours and taps save. */
	static void submit(Activity add, String start, String end) {
		((EditText) add.findViewById(R.id.edittext_starttime)).setText(start);
		((EditText) add.findViewById(R.id.edittext_endtime)).setText(end);
		// Both fields are set before every tap, so each call replaces earlier values, and empty
		// strings exercise the missing-field checks.
		add.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void teacherAddsAWorkTimeWithTheDatePickerAndDeletesOne() throws Exception {
		final TeacherWorktimeActivity list = fromCentre(home(TEACHER), R.id.line_settings_time_layout, TeacherWorktimeActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.teacherWorktimeListView);
		// The teacher has 14 stored work times before anything is added.
		waitUntil(() -> rows.getAdapter().getCount() == 14);

		list.findViewById(R.id.btn_main_header_back_rightbutton).performClick();
		// The add screen is started for a result, built by hand from this intent, and the result
		// is delivered back below.
		Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
		final AddWorktimeActivity add = Robolectric.buildActivity(AddWorktimeActivity.class, next).setup().get();
		String date = pickDate(add, 20);
		assertEquals(date, ((TextView) add.findViewById(R.id.edttxt_selecttime)).getText().toString());
		submit(add, "9", "12");
		waitUntil(() -> add.isFinishing());
		// The add screen sets RESULT_OK before it finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		shadowOf(list).receiveResult(next, Activity.RESULT_OK, null);
		waitUntil(() -> rows.getAdapter().getCount() == 15);
		// The new time is added last, at position 14.
		View last = rows.getAdapter().getView(14, null, rows);
		assertEquals("9点至12点", ((TextView) last.findViewById(R.id.txtvi_firstright)).getText().toString());
		assertEquals(date, ((TextView) last.findViewById(R.id.txtvi_secondtright)).getText().toString());

		last.findViewById(R.id.item_right).performClick();
		waitUntil(() -> rows.getAdapter().getCount() == 14);
		// Deleting brings the count back to 14.
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addScreenRefusesAnEmptyStartAnEndBeforeTheStartAndADateWithinTenDays() throws Exception {
		final AddWorktimeActivity add = Robolectric.buildActivity(AddWorktimeActivity.class).setup().get();
		submit(add, "", "12");
		assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
		submit(add, "9", "");
		assertEquals("结束时间不能为空", ShadowToast.getTextOfLatestToast());
		submit(add, "14", "10");
		assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
		// The screen refuses a date ten days ahead, while the 20 days of the first test is
		// accepted.
		pickDate(add, 10);
		submit(add, "9", "12");
		assertEquals("只能设置十天之后的工作时间", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}
}
