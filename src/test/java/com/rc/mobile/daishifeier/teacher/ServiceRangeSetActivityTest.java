/*
 * Has a teacher narrow her service range in a tree list and checks that a customer's view of her
 * detail then leaves out the unchecked service. A small helper reads which drawable a row's check
 * icon was created from, so checked and unchecked can be compared as resource ids.
 */
package com.rc.mobile.daishifeier.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServiceRangeSetActivityTest extends BackendTestBase {

	@Test
	public void teacherUnchecksAServiceInTheTreeAndCustomersNoLongerSeeIt() throws Exception {
		final ServiceRangeSetActivity range = fromCentre(home(TEACHER), R.id.line_settings_fuwufanwei_layout,
				ServiceRangeSetActivity.class);
		final ListView tree = (ListView) range.findViewById(R.id.normalTreeListView);
		// 面部护理 open with its two types, then 身体护理 and 美甲美睫
		waitUntil(() -> tree.getAdapter().getCount() == 5);
		assertEquals("补水保湿", text(row(tree, 1), R.id.friend_group_list_name));

		// Clicking the type at row 1 opens it with its two services, giving 7 rows with the
		// services at positions 2 and 3.
		tree.performItemClick(null, 1, 1);
		assertEquals(7, tree.getAdapter().getCount());
		assertEquals("玻尿酸补水", text(row(tree, 3), R.id.friend_nickname));
		// Each service starts checked.
		assertEquals(R.drawable.list_checked, checkmark(tree, 3));
		// Tapping a service row flips its check; the change is held on the screen until the header
		// button saves it.
		tree.performItemClick(null, 3, 3);
		assertEquals(R.drawable.list_unchecked, checkmark(tree, 3));

		// The right header button saves the range and closes the screen, so the detail below is
		// built after it has finished.
		click(range, R.id.btn_main_header_back_rightbutton);
		waitUntil(() -> range.isFinishing());

		Intent intent = new Intent().putExtra("teacherid", TEACHER);
		MeirongTeacherDetailActivity detail = Robolectric.buildActivity(MeirongTeacherDetailActivity.class, intent).setup().get();
		final ListView services = (ListView) detail.findViewById(R.id.serviceListView);
		// two services a row: 深层补水护理 and 美白焕肤 share the first
		waitUntil(() -> services.getAdapter().getCount() == 2);
		assertEquals("美白焕肤", text(row(services, 0), R.id.txtvi_left_2));
	}

	/**
	 * Returns the resource id the row's check icon was created from.
	 */
	private static int checkmark(ListView tree, int position) {
		return shadowOf(((ImageView) row(tree, position).findViewById(R.id.friend_select)).getDrawable()).getCreatedFromResId();
	}
}
