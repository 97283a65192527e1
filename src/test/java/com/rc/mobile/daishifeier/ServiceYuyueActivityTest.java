/*
 * Walks one full service booking as a customer. It picks a time and an address, then a service, a
 * teacher and a coupon, and pays on delivery. Robolectric does not start activities, so each
 * screen is built from the intent the previous screen asked for. The test then checks that the
 * time, address and price carry through each hop, that the coupon lowers the amount due, and that
 * the order waits under the centre's service orders. dragOn drives the time wheel with raw touch
 * events.
 */
package com.rc.mobile.daishifeier;

import static com.rc.mobile.daishifeier.ServiceDetailActivityTest.loaded;
import static com.rc.mobile.daishifeier.ServiceDetailActivityTest.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.ui.PersonListView;
import com.rc.mobile.daishifeier.ui.ServiceDingdanListView;
import com.rc.mobile.daishifeier.ui.ServiceListView;
import com.rc.mobile.ui.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ServiceYuyueActivityTest extends BackendTestBase {

	/** Drags the wheel up by the given number of entries (it shows five); it stops at its last. */
	static void dragOn(WheelView wheel, int entries) {
		// Idling first lets the wheel be laid out, because its height is read below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Each entry is a fifth of the wheel's height, and the height is divided before
		// multiplying; with a 250 px wheel and 2 entries the finger goes from y 300 to 200. Large
		// counts such as 100 give a far negative target, which is fine because the wheel stops at
		// its last entry.
		int to = 300 - wheel.getHeight() / 5 * entries;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, to, 0));
		// The long gap between move and up keeps the release from reading as a fling, and the idle
		// afterwards lets the wheel settle on its entry.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 10, to, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void customerBooksAServiceWithTimeAddressTeacherAndCouponAndPaysOnDelivery() throws Exception {
		MainActivity main = home(CUSTOMER);
		// A coupon is claimed first so the coupon picker further on has exactly one to offer.
		ServiceYouhuiquanActivityTest.claim(main, 0);

		main.findViewById(R.id.txtvi_yuyue).performClick();
		ServiceYuyueActivity yuyue = next(main, ServiceYuyueActivity.class);
		// the last day offered, at its first hour
		yuyue.findViewById(R.id.btn_selecttime).performClick();
		// Dragging 100 entries overshoots the list, so the left wheel ends on its last day, and
		// the right wheel keeps its first hour.
		dragOn((WheelView) yuyue.findViewById(R.id.wheel_left), 100);
		yuyue.findViewById(R.id.btn_ok).performClick();
		((EditText) yuyue.findViewById(R.id.edittext_address)).setText("上海市徐汇区漕溪北路88号");
		yuyue.findViewById(R.id.btn_submit).performClick();

		SelectMeirongServiceActivity services = next(yuyue, SelectMeirongServiceActivity.class);
		final ListView serviceList = find(services.getWindow().getDecorView(), ServiceListView.class);
		waitUntil(() -> serviceList.getAdapter().getCount() > 0);
		row(serviceList, 0).findViewById(R.id.imgvi_left).performClick();
		final ServiceDetailActivity detail = loaded(next(services, ServiceDetailActivity.class));
		View screen = detail.getWindow().getDecorView();
		// The time and address entered on the booking screen must reach the service detail
		// unchanged.
		assertEquals(slot(6, 10), text(screen, R.id.btn_selecttime));
		assertEquals("上海市徐汇区漕溪北路88号", text(screen, R.id.edittext_address));

		// the teachers of the city (上海) free then who offer the service: 王丽
		detail.findViewById(R.id.btn_selectteacher).performClick();
		// The teacher screen is built from the exact intent the detail asked for, so the extras
		// the detail put in it decide which teachers are listed.
		Intent started = shadowOf(detail).getNextStartedActivityForResult().intent;
		final SelectMeirongTeacherActivity teachers = Robolectric.buildActivity(SelectMeirongTeacherActivity.class, started).setup().get();
		final ListView people = find(teachers.getWindow().getDecorView(), PersonListView.class);
		waitUntil(() -> people.getAdapter().getCount() == 1);
		row(people, 0).findViewById(R.id.btn_service_yuyue).performClick();
		giveBack(detail, started, teachers);
		assertEquals("王丽", text(screen, R.id.btn_selectteacher));

		detail.findViewById(R.id.btn_submit).performClick();
		Intent toSubmit = shadowOf(detail).getNextStartedActivityForResult().intent;
		final ServiceSubmitDingdanActivity submit = Robolectric.buildActivity(ServiceSubmitDingdanActivity.class, toSubmit).setup().get();
		View order = submit.getWindow().getDecorView();
		assertEquals(slot(6, 10), text(order, R.id.dingdan_time));
		// The price due before any coupon is 268; the chosen coupon of 20 then brings it to 248
		// below.
		assertEquals("应付金额￥268.0元", text(order, R.id.dingdan_serviceprice));

		submit.findViewById(R.id.dingdan_youhuiquan_layout).performClick();
		started = shadowOf(submit).getNextStartedActivityForResult().intent;
		SelectYouhuiquanActivity coupons = Robolectric.buildActivity(SelectYouhuiquanActivity.class, started).setup().get();
		final ListView couponList = find(coupons.getWindow().getDecorView(), ListView.class);
		waitUntil(() -> couponList.getAdapter().getCount() == 1);
		row(couponList, 0).findViewById(R.id.imgvi_button).performClick();
		giveBack(submit, started, coupons);
		assertEquals("优惠券金额￥20.0元", text(order, R.id.dingdan_youhuiquan));
		assertEquals("应付金额￥248.0元", text(order, R.id.dingdan_serviceprice));

		submit.findViewById(R.id.btn_submit).performClick();
		// Submitting goes to the server asynchronously, so the test waits for the screen to finish
		// before reading the toast.
		waitUntil(() -> submit.isFinishing());
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		giveBack(detail, toSubmit, submit);
		// Handing the finished submit screen back to the detail closes the detail as well.
		assertTrue(detail.isFinishing());

		ServiceDingdanActivity orders = fromCentre(main, R.id.line_settings_fuwudingdan_layout, ServiceDingdanActivity.class);
		final ListView waiting = shown(orders, ServiceDingdanListView.class);
		waitUntil(() -> waiting.getAdapter().getCount() == 1);
		assertEquals("深层补水护理", text(row(waiting, 0), R.id.txtvi_servicename));
		assertEquals("待服务", text(row(waiting, 0), R.id.txtvi_dingdanstatus));
	}
}
