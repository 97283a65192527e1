package com.rc.mobile.daishifeier.teacher;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SavedHistoryTeacherActivityTest extends BackendTestBase {

	@Test
	public void aCustomerWhoSavesTheTeacherIsListedInTheTeachersFavourites() throws Exception {
		login(Robolectric.buildActivity(MainActivity.class).setup().get(), CUSTOMER);
		final MeirongTeacherDetailActivity teacher = Robolectric.buildActivity(MeirongTeacherDetailActivity.class,
				new Intent().putExtra("teacherid", TEACHER)).setup().get();
		final TextView title = (TextView) teacher.findViewById(R.id.txtvi_main_header_back_title);
		waitUntil(() -> "王丽".equals(title.getText().toString()));
		teacher.findViewById(R.id.txtvi_meirongteacherdetail_secondright).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		SavedHistoryTeacherActivity saved = SelfCenterTeacherActivityTest.openFromCenter(R.id.line_settings_mysaved_layout,
				SavedHistoryTeacherActivity.class);
		final ListView users = ((PullToRefreshListViewNormal) ((ViewGroup) saved.findViewById(R.id.person_container)).getChildAt(0))
				.getRefreshableView();
		waitUntil(() -> users.getAdapter().getCount() == 1);
		assertEquals("测试用户", ServiceDingdanTeacherActivityTest.text(users, R.id.txtvi_nickname));
		assertEquals(CUSTOMER, ServiceDingdanTeacherActivityTest.text(users, R.id.txtvi_phoneno));
	}
}
