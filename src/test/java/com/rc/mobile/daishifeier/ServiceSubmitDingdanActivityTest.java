/*
 * Builds the order screen directly with the extras a service detail passes, and submits it with
 * one pay type per test. orderScreen dates the order six days ahead both as the key in yyyy-MM-dd
 * form and as the shown text from slot, so the two always agree. order waits for the submitted
 * toast among all toasts shown, because a pay step's own toast may already be the latest.
 * payScreenAnswers builds the UnionPay screen from the started intent and returns its result to
 * the submitting screen.
 */
package com.rc.mobile.daishifeier;

import static com.rc.mobile.daishifeier.ServiceDetailActivityTest.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.rc.mobile.BackendTestBase;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ServiceSubmitDingdanActivityTest extends BackendTestBase {

	/** The order screen as a service's detail opens it: 深层补水护理 with 王丽, six days ahead at 10 o'clock. */
	public static ServiceSubmitDingdanActivity orderScreen() {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 6);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceSubmitDingdanActivity.class)
				.putExtra("serviceid", "s01").putExtra("serviceName", "深层补水护理").putExtra("servicePrice", "268")
				.putExtra("serviceImageUrl", "image/service1.png").putExtra("timeKeyStr", "10")
				.putExtra("dateKeyStr", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()))
				.putExtra("dateTimeShow", slot(6, 10)).putExtra("teacherSelect", TEACHER).putExtra("teacherSelectShow", "王丽")
				.putExtra("addressService", "上海市徐汇区漕溪北路88号");
		return Robolectric.buildActivity(ServiceSubmitDingdanActivity.class, intent).setup().get();
	}

	/** Submits the order with the pay type of the given row and waits for the order to be made. */
	public static ServiceSubmitDingdanActivity order(int payRow) throws Exception {
		ServiceSubmitDingdanActivity submit = orderScreen();
		// payRow is the view id of a pay type row, and tapping it picks that type before the
		// submit.
		submit.findViewById(payRow).performClick();
		submit.findViewById(R.id.btn_submit).performClick();
		// showedToast looks at every toast shown, not only the latest, so the wait still passes
		// when a pay step has already shown its own toast.
		waitUntil(() -> ShadowToast.showedToast("订单提交成功"));
		return submit;
	}

	/** Lets the pay screen the given one started answer, and hands its answer back. */
	static void payScreenAnswers(Activity payer) {
		Intent started = shadowOf(payer).getNextStartedActivityForResult().intent;
		assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, started).setup().get();
		giveBack(payer, started, pay);
	}

	@Test
	public void alipayOrderStaysUnpaidOnTheScreenUntilAlipayReportsItPaid() throws Exception {
		home(CUSTOMER);
		final ServiceSubmitDingdanActivity submit = order(R.id.dingdan_zhifubao);
		payAgainAfterAlipayCancelled(submit);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
	}

	@Test
	public void unionPayOrderStaysUnpaidWhenCancelledAndClosesWhenPaid() throws Exception {
		home(CUSTOMER);
		ServiceSubmitDingdanActivity submit = order(R.id.dingdan_yinhangka);
		// With no pay result set, the pay screen answers as cancelled and the order screen stays
		// open.
		payScreenAnswers(submit);
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		assertFalse(submit.isFinishing());

		// With the result set to success, submit is tapped again on the same screen to pay the
		// same order, and the screen then finishes.
		PayActivity.setPayResultForTests("success");
		submit.findViewById(R.id.btn_submit).performClick();
		payScreenAnswers(submit);
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(submit.isFinishing());
	}

	@Test
	public void weixinOrderToldThereIsNoUsableWeixinStaysUnpaid() throws Exception {
		home(CUSTOMER);
		final ServiceSubmitDingdanActivity submit = order(R.id.dingdan_weixin);
		// The Weixin pay attempt ends at once with the too-old-version toast, and the screen stays
		// open.
		assertEquals("微信版本太低，不支持支付接口", ShadowToast.getTextOfLatestToast());
		assertFalse(submit.isFinishing());
	}

	@Test
	public void aCouponBelowItsMinimumSpendIsRefused() throws Exception {
		MainActivity main = home(CUSTOMER);
		// claim(main, 1) gets the coupon first, so the picker has exactly one row to wait for.
		ServiceYouhuiquanActivityTest.claim(main, 1);
		ServiceSubmitDingdanActivity submit = orderScreen();
		submit.findViewById(R.id.dingdan_youhuiquan_layout).performClick();
		Intent started = shadowOf(submit).getNextStartedActivityForResult().intent;
		SelectYouhuiquanActivity coupons = Robolectric.buildActivity(SelectYouhuiquanActivity.class, started).setup().get();
		final ListView couponList = find(coupons.getWindow().getDecorView(), ListView.class);
		waitUntil(() -> couponList.getAdapter().getCount() == 1);
		// The order price of 268 is below the coupon's minimum spend of 500, so choosing it is
		// refused and the picker stays open.
		row(couponList, 0).findViewById(R.id.imgvi_button).performClick();
		assertEquals("最低消费金额500，不可使用", ShadowToast.getTextOfLatestToast());
		assertFalse(coupons.isFinishing());
	}
}
