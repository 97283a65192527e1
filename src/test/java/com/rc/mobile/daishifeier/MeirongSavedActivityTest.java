/*
 * Saves one service and two teacher entries as a customer, then opens the favourites screen and
 * checks that each of its three tabs lists exactly one item. Id t0004 is saved from the teacher
 * detail screen yet appears under the salon tab, and tapping that salon row opens
 * MeirongTeacherDetailActivity with t0004. The save helper waits on the mark's drawable rather
 * than on a toast, because the mark changes only after the server answers.
 */
package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.teacher.MeirongTeacherDetailActivity;
import com.rc.mobile.daishifeier.teacher.MeirongTeacherDetailActivityTest;
import com.rc.mobile.daishifeier.ui.CompanyListView;
import com.rc.mobile.daishifeier.ui.PersonListView;
import com.rc.mobile.daishifeier.ui.ServiceListView;

import org.junit.Test;

public class MeirongSavedActivityTest extends BackendTestBase {

	/** Taps the favourite mark of a screen and waits until it shows saved. */
	static void save(final TextView mark) throws Exception {
		mark.performClick();
		waitUntil(() -> mark(mark) == R.drawable.saved_sign);
	}

	@Test
	public void favouritesListTheSavedServiceTeacherAndSalonEachUnderItsTab() throws Exception {
		MainActivity main = home(CUSTOMER);
		save((TextView) ServiceDetailActivityTest.loaded(ServiceDetailActivityTest.open("s05")).findViewById(R.id.txtvi_shoucang));
		save((TextView) MeirongTeacherDetailActivityTest.open(TEACHER).findViewById(R.id.txtvi_meirongteacherdetail_secondright));
		save((TextView) MeirongTeacherDetailActivityTest.open("t0004").findViewById(R.id.txtvi_meirongteacherdetail_secondright));

		// The favourites are opened only after all three saves have finished, so each tab's count
		// is exactly one.
		MeirongSavedActivity saved = fromCentre(main, R.id.line_settings_mysaved_layout, MeirongSavedActivity.class);
		View screen = saved.getWindow().getDecorView();
		final ListView services = find(screen, ServiceListView.class);
		waitUntil(() -> services.getAdapter().getCount() == 1);
		assertEquals("精油全身按摩", text(row(services, 0), R.id.txtvi_left_1));
		// The service detail is opened by tapping the row's image, not the row, and it carries the
		// saved id s05.
		row(services, 0).findViewById(R.id.imgvi_left).performClick();
		assertEquals("s05", next(saved, ServiceDetailActivity.class).getIntent().getStringExtra("serviceid"));

		click(saved, R.id.firsttab_button_2);
		final ListView teachers = find(screen, PersonListView.class);
		waitUntil(() -> teachers.getAdapter().getCount() == 1);
		assertEquals("王丽", text(row(teachers, 0), R.id.txtvi_first_left));

		click(saved, R.id.firsttab_button_3);
		final ListView salons = find(screen, CompanyListView.class);
		waitUntil(() -> salons.getAdapter().getCount() == 1);
		assertEquals("悦颜美容院", text(row(salons, 0), R.id.txtvi_first_left));
		salons.performItemClick(row(salons, 0), 0, 0);
		assertEquals("t0004", next(saved, MeirongTeacherDetailActivity.class).getIntent().getStringExtra("teacherid"));
	}
}
