package com.rc.mobile.daishifeier.teacher;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.R;

import org.junit.Test;

public class TeacherPingjiaActivityTest extends BackendTestBase {

	@Test
	public void teacherSeesOwnReviewsByKind() throws Exception {
		final TeacherPingjiaActivity reviews = SelfCenterTeacherActivityTest.openFromCenter(R.id.line_settings_pingjia_layout,
				TeacherPingjiaActivity.class);
		assertEquals("我的评价", ((TextView) reviews.findViewById(R.id.txtvi_main_header_back_title)).getText().toString());
		waitUntil(() -> ServiceDingdanTeacherActivityTest.page(reviews, 0).getAdapter().getCount() == 1);
		assertEquals("手法很专业，皮肤水润了很多。",
				ServiceDingdanTeacherActivityTest.text(ServiceDingdanTeacherActivityTest.page(reviews, 0), R.id.txtvi_pingjia_thirdleft));

		ServiceDingdanTeacherActivityTest.tab(reviews, 1);
		waitUntil(() -> ServiceDingdanTeacherActivityTest.page(reviews, 1).getAdapter().getCount() == 1);
		assertEquals("中评", ServiceDingdanTeacherActivityTest.text(ServiceDingdanTeacherActivityTest.page(reviews, 1), R.id.txtvi_pingjia_firstleft));
		ServiceDingdanTeacherActivityTest.tab(reviews, 2);
		waitUntil(() -> ServiceDingdanTeacherActivityTest.page(reviews, 2).getAdapter().getCount() == 0);
	}
}
