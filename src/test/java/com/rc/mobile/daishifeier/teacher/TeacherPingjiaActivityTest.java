/*
 * Opens the teacher's own review screen from her centre and checks that each tab holds its own
 * kind: one good review on tab 0, one middle review on tab 1 and none on tab 2.
 */
package com.rc.mobile.daishifeier.teacher;

import static org.junit.Assert.assertEquals;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.ui.TeacherPingjiaListView;

import org.junit.Test;

public class TeacherPingjiaActivityTest extends BackendTestBase {

	@Test
	public void teacherSeesOwnReviewsByKind() throws Exception {
		final TeacherPingjiaActivity reviews = fromCentre(home(TEACHER), R.id.line_settings_pingjia_layout,
				TeacherPingjiaActivity.class);
		assertEquals("我的评价", text(reviews, R.id.txtvi_main_header_back_title));
		// The list fills asynchronously, so its count is awaited before a row is read.
		waitUntil(() -> shown(reviews, TeacherPingjiaListView.class).getAdapter().getCount() == 1);
		assertEquals("手法很专业，皮肤水润了很多。", text(row(shown(reviews, TeacherPingjiaListView.class), 0), R.id.txtvi_pingjia_thirdleft));

		// The list is looked up again after each tab change because each tab shows its own view.
		tab(reviews, R.id.activity_servicedingdan_tab, 1);
		waitUntil(() -> shown(reviews, TeacherPingjiaListView.class).getAdapter().getCount() == 1);
		assertEquals("中评", text(row(shown(reviews, TeacherPingjiaListView.class), 0), R.id.txtvi_pingjia_firstleft));
		tab(reviews, R.id.activity_servicedingdan_tab, 2);
		waitUntil(() -> shown(reviews, TeacherPingjiaListView.class).getAdapter().getCount() == 0);
	}
}
