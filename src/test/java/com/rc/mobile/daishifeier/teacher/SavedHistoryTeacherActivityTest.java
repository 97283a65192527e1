/*
 * Shows that a save is visible from both sides. A customer saves the teacher on her detail screen;
 * then the teacher's favourites screen, opened from her centre, lists that customer with nickname
 * and phone number.
 */
package com.rc.mobile.daishifeier.teacher;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SavedHistoryTeacherActivityTest extends BackendTestBase {

	@Test
	public void aCustomerWhoSavesTheTeacherIsListedInTheTeachersFavourites() throws Exception {
		home(CUSTOMER);
		click(MeirongTeacherDetailActivityTest.open(TEACHER), R.id.txtvi_meirongteacherdetail_secondright);
		// The test waits for the success toast so the save has reached the store before it
		// switches to the teacher's account.
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		SavedHistoryTeacherActivity saved = fromCentre(home(TEACHER), R.id.line_settings_mysaved_layout,
				SavedHistoryTeacherActivity.class);
		// The list sits inside person_container and is found by its type.
		final ListView users = find(saved.findViewById(R.id.person_container), ListView.class);
		waitUntil(() -> users.getAdapter().getCount() == 1);
		assertEquals("测试用户", text(row(users, 0), R.id.txtvi_nickname));
		assertEquals(CUSTOMER, text(row(users, 0), R.id.txtvi_phoneno));
	}
}
