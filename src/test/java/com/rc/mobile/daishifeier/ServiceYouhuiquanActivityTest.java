/*
 * Checks the coupon screen of the personal centre against the test backend: claiming a coupon from
 * the first tab, a second claim of the same coupon being refused, and the claimed coupon then
 * appearing in the second tab without a claim button. claim and tapCoupon are shared helpers, and
 * the booking test calls claim so that a coupon is already owned at checkout.
 */
package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.ui.YouhuiquanListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServiceYouhuiquanActivityTest extends BackendTestBase {

	/** Opens the coupons from the personal centre and claims the coupon of the given row of the first tab. */
	public static ServiceYouhuiquanActivity claim(MainActivity main, int position) throws Exception {
		ServiceYouhuiquanActivity coupons = fromCentre(main, R.id.line_settings_youhuiquan_layout, ServiceYouhuiquanActivity.class);
		final ListView open = shown(coupons, YouhuiquanListView.class);
		// The list fills asynchronously from the server, so the tap waits until the requested row
		// exists; a position beyond the offered coupons would make it wait forever.
		waitUntil(() -> open.getAdapter().getCount() > position);
		tapCoupon(open, position);
		return coupons;
	}

	/** Taps the claim button of the row and waits for the answer's toast. */
	static void tapCoupon(ListView list, int position) throws Exception {
		// Clearing the toasts first lets the wait below react only to the toast this tap causes,
		// not to one left by an earlier step.
		ShadowToast.reset();
		row(list, position).findViewById(R.id.imgvi_button).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void customerClaimsACouponOnceThatThenWaitsUnderUnused() throws Exception {
		ServiceYouhuiquanActivity coupons = claim(home(CUSTOMER), 0);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		ListView open = shown(coupons, YouhuiquanListView.class);
		tapCoupon(open, 0);
		assertEquals("您已经领取过该优惠券\n", ShadowToast.getTextOfLatestToast());

		// the expired one is not offered
		assertEquals(2, open.getAdapter().getCount());
		// Switching to tab 1 swaps in a different YouhuiquanListView, so the list is looked up
		// again rather than reusing the first tab's list.
		tab(coupons, R.id.activity_youhuiquan_tab, 1);
		final ListView unused = shown(coupons, YouhuiquanListView.class);
		waitUntil(() -> unused.getAdapter().getCount() == 1);
		View coupon = row(unused, 0);
		assertEquals("￥20", text(coupon, R.id.txtvi_price));
		assertEquals("最低消费200元", text(coupon, R.id.txtvi_xianzhi));
		assertEquals(View.GONE, coupon.findViewById(R.id.imgvi_button).getVisibility());
	}
}
