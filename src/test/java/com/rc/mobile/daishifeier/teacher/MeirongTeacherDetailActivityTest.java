/*
 * Checks the teacher detail screen for a single teacher and for a salon. The shared open helper
 * starts the screen with a teacherid extra and returns only once the data has loaded, so later
 * assertions see server data; the saved-history test reuses it. The first test follows a customer
 * who saves and unsaves the teacher and then opens her reviews by kind. The second shows that a
 * guest who taps save is sent to login and that a teacher account is refused.
 */
package com.rc.mobile.daishifeier.teacher;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.LoginActivity;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.ui.TeacherPingjiaListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MeirongTeacherDetailActivityTest extends BackendTestBase {

	/** A teacher's or salon's detail as a list of teachers opens it, once it has loaded. */
	public static MeirongTeacherDetailActivity open(String teacherid) throws Exception {
		// Public and static so that other test classes can get a detail screen that has already
		// loaded.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeirongTeacherDetailActivity.class);
		final MeirongTeacherDetailActivity detail = Robolectric.buildActivity(MeirongTeacherDetailActivity.class,
				intent.putExtra("teacherid", teacherid)).setup().get();
		// The first-left text stays empty until the server answers, so a non-zero length shows
		// that loading is done.
		waitUntil(() -> text(detail, R.id.txtvi_meirongteacherdetail_firstleft).length() > 0);
		return detail;
	}

	@Test
	public void teacherShowsHerScoresAndServicesIsSavedAndHerReviewsOpenByKind() throws Exception {
		// The customer logs in first so that the save button has an account to act for.
		home(CUSTOMER);
		MeirongTeacherDetailActivity detail = open(TEACHER);
		assertEquals("王丽", text(detail, R.id.txtvi_main_header_back_title));
		assertEquals("均价：￥380元", text(detail, R.id.txtvi_meirongteacherdetail_firstright));
		// The three scores come from the store data as one line, always in this order.
		assertEquals("专业3.0 沟通2.5 守时2.5", text(detail, R.id.txtvi_meirongteacherdetail_thirdright));
		assertEquals("中评1", text(detail, R.id.btn_meirongteacherdetail_pingjia1));
		ListView services = (ListView) detail.findViewById(R.id.serviceListView);
		// The three services held in the store appear as three rows.
		assertEquals(3, services.getAdapter().getCount());
		assertEquals("深层补水护理", text(row(services, 0), R.id.txtvi_left_1));

		final TextView saved = (TextView) detail.findViewById(R.id.txtvi_meirongteacherdetail_secondright);
		// Save toggles: the first tap marks the teacher saved and the second clears it, and the
		// icon read by mark flips between the two drawables each time.
		saved.performClick();
		waitUntil(() -> mark(saved) == R.drawable.saved_sign);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		saved.performClick();
		waitUntil(() -> mark(saved) == R.drawable.saved_sign_border);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());

		// The middle-review button opens the reviews screen on its middle tab, so the first list
		// shown holds the single middle review.
		TeacherPingjiaActivity reviews = open(detail, R.id.btn_meirongteacherdetail_pingjia1, TeacherPingjiaActivity.class);
		assertEquals("王丽", text(reviews, R.id.txtvi_main_header_back_title));
		final ListView middle = shown(reviews, TeacherPingjiaListView.class);
		waitUntil(() -> middle.getAdapter().getCount() == 1);
		assertEquals("中评", text(row(middle, 0), R.id.txtvi_pingjia_firstleft));
		assertEquals("效果还可以，就是晚到了一会儿。", text(row(middle, 0), R.id.txtvi_pingjia_thirdleft));

		// Tab 0 switches to good reviews; the list is looked up again because each tab shows its
		// own list view.
		tab(reviews, R.id.activity_servicedingdan_tab, 0);
		final ListView good = shown(reviews, TeacherPingjiaListView.class);
		waitUntil(() -> good.getAdapter().getCount() == 1);
		assertEquals("好评", text(row(good, 0), R.id.txtvi_pingjia_firstleft));
	}

	@Test
	public void salonShowsItsNameAndSavingSendsAGuestToLoginAndRefusesATeacher() throws Exception {
		// MainActivity is built but nobody logs in, so the detail below is opened as a guest.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MeirongTeacherDetailActivity detail = open("t0004");
		// The id "t0004" gives a salon title rather than a teacher's name.
		assertEquals("悦颜美容院", text(detail, R.id.txtvi_main_header_back_title));
		detail.findViewById(R.id.txtvi_meirongteacherdetail_secondright).performClick();
		// A guest who taps save gets LoginActivity started rather than a save.
		assertEquals(LoginActivity.class.getName(), started(detail));

		login(main, TEACHER);
		// Logged in as a teacher, the same tap is refused with a permission toast.
		detail.findViewById(R.id.txtvi_meirongteacherdetail_secondright).performClick();
		assertEquals("您没有收藏的权限", ShadowToast.getTextOfLatestToast());
	}
}
