package com.rc.mobile.daishifeier.teacher;

import static com.rc.mobile.daishifeier.NormalAddressActivityTest.find;
import static com.rc.mobile.daishifeier.NormalAddressActivityTest.home;
import static com.rc.mobile.daishifeier.NormalAddressActivityTest.next;
import static com.rc.mobile.daishifeier.NormalAddressActivityTest.row;
import static com.rc.mobile.daishifeier.NormalAddressActivityTest.text;
import static com.rc.mobile.daishifeier.ServiceDetailActivityTest.mark;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.LoginActivity;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.ui.TeacherPingjiaListView;
import com.rc.mobile.ui.HorizontalScrollTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MeirongTeacherDetailActivityTest extends BackendTestBase {

	/** A teacher's or salon's detail as a list of teachers opens it, once it has loaded. */
	public static MeirongTeacherDetailActivity open(String teacherid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeirongTeacherDetailActivity.class);
		final MeirongTeacherDetailActivity detail = Robolectric.buildActivity(MeirongTeacherDetailActivity.class,
				intent.putExtra("teacherid", teacherid)).setup().get();
		waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.txtvi_meirongteacherdetail_firstleft).length() > 0);
		return detail;
	}

	/** Taps the tab with the given index. */
	public static void tab(HorizontalScrollTab tabs, int index) {
		((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
	}

	/** The list of the given type on the page the pager shows. */
	public static <T extends ListView> T shown(ViewPager pager, Class<T> type) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return find(page, type);
			}
		}
		return null;
	}

	@Test
	public void teacherShowsHerScoresAndServicesIsSavedAndHerReviewsOpenByKind() throws Exception {
		home(CUSTOMER);
		MeirongTeacherDetailActivity detail = open(TEACHER);
		View screen = detail.getWindow().getDecorView();
		assertEquals("王丽", text(screen, R.id.txtvi_main_header_back_title));
		assertEquals("均价：￥380元", text(screen, R.id.txtvi_meirongteacherdetail_firstright));
		assertEquals("专业4.0 沟通3.5 守时3.5", text(screen, R.id.txtvi_meirongteacherdetail_thirdright));
		assertEquals("中评1", text(screen, R.id.btn_meirongteacherdetail_pingjia1));
		ListView services = (ListView) detail.findViewById(R.id.serviceListView);
		assertEquals(3, services.getAdapter().getCount());
		assertEquals("深层补水护理", text(row(services, 0), R.id.txtvi_left_1));

		final TextView saved = (TextView) detail.findViewById(R.id.txtvi_meirongteacherdetail_secondright);
		saved.performClick();
		waitUntil(() -> mark(saved) == R.drawable.saved_sign);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		saved.performClick();
		waitUntil(() -> mark(saved) == R.drawable.saved_sign_border);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.btn_meirongteacherdetail_pingjia1).performClick();
		TeacherPingjiaActivity reviews = next(detail, TeacherPingjiaActivity.class);
		assertEquals("王丽", text(reviews.getWindow().getDecorView(), R.id.txtvi_main_header_back_title));
		ViewPager pager = (ViewPager) reviews.findViewById(R.id.vp_activity_content);
		final ListView middle = shown(pager, TeacherPingjiaListView.class);
		waitUntil(() -> middle.getAdapter().getCount() == 1);
		assertEquals("中评", text(row(middle, 0), R.id.txtvi_pingjia_firstleft));
		assertEquals("效果还可以，就是晚到了一会儿。", text(row(middle, 0), R.id.txtvi_pingjia_thirdleft));

		tab((HorizontalScrollTab) reviews.findViewById(R.id.activity_servicedingdan_tab), 0);
		final ListView good = shown(pager, TeacherPingjiaListView.class);
		waitUntil(() -> good.getAdapter().getCount() == 1);
		assertEquals("好评", text(row(good, 0), R.id.txtvi_pingjia_firstleft));
	}

	@Test
	public void salonShowsItsNameAndSavingSendsAGuestToLoginAndRefusesATeacher() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MeirongTeacherDetailActivity detail = open("t0004");
		assertEquals("悦颜美容院", text(detail.getWindow().getDecorView(), R.id.txtvi_main_header_back_title));
		detail.findViewById(R.id.txtvi_meirongteacherdetail_secondright).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		login(main, TEACHER);
		detail.findViewById(R.id.txtvi_meirongteacherdetail_secondright).performClick();
		assertEquals("您没有收藏的权限", ShadowToast.getTextOfLatestToast());
	}
}
