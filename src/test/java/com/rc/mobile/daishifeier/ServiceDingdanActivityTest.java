/*
 * Follows orders made by ServiceSubmitDingdanActivityTest.order into the order list and the order
 * detail. orders opens the list from the personal centre and waits until the first tab holds the
 * expected count. list takes whichever order list is showing, so it still works after a tab
 * switch. detail opens the first row and waits until the teacher field is filled. A cash order
 * goes from waiting for service to waiting for a review and then to buy again, while an Alipay
 * order stays pending until the pay call reports the status the test sets.
 */
package com.rc.mobile.daishifeier;

import static com.rc.mobile.daishifeier.ServiceSubmitDingdanActivityTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.teacher.AddTeacherPingjiaActivity;
import com.rc.mobile.daishifeier.teacher.TeacherPingjiaActivity;
import com.rc.mobile.daishifeier.ui.ServiceDingdanListView;
import com.rc.mobile.daishifeier.ui.TeacherPingjiaListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ServiceDingdanActivityTest extends BackendTestBase {

	/** The service orders from the personal centre, once the first tab has the given number of orders. */
	static ServiceDingdanActivity orders(MainActivity main, final int count) throws Exception {
		ServiceDingdanActivity orders = fromCentre(main, R.id.line_settings_fuwudingdan_layout, ServiceDingdanActivity.class);
		final ListView list = list(orders);
		waitUntil(() -> list.getAdapter().getCount() == count);
		return orders;
	}

	static ListView list(ServiceDingdanActivity orders) {
		// shown picks the ServiceDingdanListView now in view, so after a tab switch it returns
		// that tab's list; that is why toReview is fetched again after the tab call.
		return shown(orders, ServiceDingdanListView.class);
	}

	/** Opens the order of the first row and waits for its buttons. */
	static ServicDingdanDetailActivity detail(ServiceDingdanActivity orders) throws Exception {
		ListView list = list(orders);
		list.performItemClick(row(list, 0), 0, 0);
		final ServicDingdanDetailActivity detail = next(orders, ServicDingdanDetailActivity.class);
		// A non-empty teacher text marks the order detail as loaded, and its buttons are checked
		// only after this.
		waitUntil(() -> text(detail, R.id.dingdan_teacher).length() > 0);
		return detail;
	}

	static int visibility(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void customerSeesTheOrderMarksItDoneAndReviewsItWithAPhoto() throws Exception {
		MainActivity main = home(CUSTOMER);
		order(R.id.dingdan_moneypay);
		ServiceDingdanActivity orders = orders(main, 1);
		assertEquals("待服务", text(row(list(orders), 0), R.id.txtvi_dingdanstatus));

		final ServicDingdanDetailActivity detail = detail(orders);
		assertEquals("现金支付", text(detail, R.id.dingdan_paytype));
		assertEquals("没有使用优惠券", text(detail, R.id.dingdan_youhuiquan));
		assertEquals("王丽", text(detail, R.id.dingdan_teacher));
		detail.findViewById(R.id.btn_dingdan_serviceok).performClick();
		// Marking the service done replaces the done button with the review button once the server
		// answers.
		waitUntil(() -> visibility(detail, R.id.btn_dingdan_pingjia) == View.VISIBLE);
		assertEquals(View.GONE, visibility(detail, R.id.btn_dingdan_serviceok));

		detail.findViewById(R.id.btn_dingdan_pingjia).performClick();
		Intent started = shadowOf(detail).getNextStartedActivityForResult().intent;
		final AddTeacherPingjiaActivity review = Robolectric.buildActivity(AddTeacherPingjiaActivity.class, started).setup().get();
		takePhoto(review, R.id.btn_pingjia_tackphoto);
		// a second shot given up keeps the first photo
		review.findViewById(R.id.btn_pingjia_tackphoto).performClick();
		shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// Type button 2 matches the pingjiatype 2 used below to open the teacher's bad reviews,
		// where this review then appears.
		review.findViewById(R.id.btn_pingjiatype_2).performClick();
		review.findViewById(R.id.imgvi_12).performClick();
		assertEquals("一般", text(review, R.id.txtvi_first_right));
		type(review, R.id.edittext_pingjiacontent, "迟到了半小时。");
		review.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> review.isFinishing());
		// giveBack returns the review screen's result to the detail, which then hides the review
		// button and shows buy-again.
		giveBack(detail, started, review);
		waitUntil(() -> visibility(detail, R.id.btn_dingdan_pingjia) == View.GONE && visibility(detail, R.id.btn_dingdan_buyagain) == View.VISIBLE);

		// the review is among the teacher's bad ones, with its photo
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherPingjiaActivity.class)
				.putExtra("teacherid", TEACHER).putExtra("teachername", "王丽").putExtra("pingjiatype", 2);
		TeacherPingjiaActivity reviews = Robolectric.buildActivity(TeacherPingjiaActivity.class, intent).setup().get();
		final ListView bad = shown(reviews, TeacherPingjiaListView.class);
		waitUntil(() -> bad.getAdapter().getCount() == 1);
		assertEquals("迟到了半小时。", text(row(bad, 0), R.id.txtvi_pingjia_thirdleft));
		assertEquals(View.VISIBLE, row(bad, 0).findViewById(R.id.layout_serviceimage).getVisibility());
	}

	@Test
	public void orderMarkedDoneOnTheListMovesToTheServedTabsAndAwaitsAReview() throws Exception {
		MainActivity main = home(CUSTOMER);
		order(R.id.dingdan_moneypay);
		ServiceDingdanActivity orders = orders(main, 1);
		final ListView waiting = list(orders);
		// Marking the order done from its row removes it from the first tab; tab index 2 is where
		// it then waits for a review.
		row(waiting, 0).findViewById(R.id.btn_servicedone).performClick();
		waitUntil(() -> waiting.getAdapter().getCount() == 0);

		tab(orders, R.id.activity_servicedingdan_tab, 2);
		final ListView toReview = list(orders);
		waitUntil(() -> toReview.getAdapter().getCount() == 1);
		View done = row(toReview, 0);
		assertEquals("待评价", text(done, R.id.txtvi_dingdanstatus));
		done.findViewById(R.id.btn_servicepingjia).performClick();
		Intent started = shadowOf(orders).getNextStartedActivityForResult().intent;
		assertEquals(AddTeacherPingjiaActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(TEACHER, started.getStringExtra("teacherid"));
	}

	@Test
	public void pendingAlipayOrderIsPaidFromItsDetailOnlyWhenAlipayReportsItPaid() throws Exception {
		MainActivity main = home(CUSTOMER);
		order(R.id.dingdan_zhifubao);
		ServiceDingdanActivity orders = orders(main, 1);
		// A pending Alipay order has no done button on its row, and its detail has no service-done
		// button.
		View pending = row(list(orders), 0);
		assertEquals("待支付", text(pending, R.id.txtvi_dingdanstatus));
		assertEquals(View.GONE, pending.findViewById(R.id.btn_servicedone).getVisibility());

		final ServicDingdanDetailActivity detail = detail(orders);
		assertEquals(View.GONE, visibility(detail, R.id.btn_dingdan_serviceok));
		// The reset makes the wait below see the cancel toast from this tap and not an earlier
		// toast.
		ShadowToast.reset();
		detail.findViewById(R.id.btn_dingdan_paynow).performClick();
		waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());

		// From here PayTask reports 9000, and the detail then finishes with RESULT_OK; before
		// this, the same tap only showed 支付已取消.
		PayTask.setResultStatusForTests("9000");
		detail.findViewById(R.id.btn_dingdan_paynow).performClick();
		waitUntil(() -> detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}
}
