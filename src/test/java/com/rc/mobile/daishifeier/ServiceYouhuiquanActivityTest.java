package com.rc.mobile.daishifeier;

import static com.rc.mobile.daishifeier.NormalAddressActivityTest.fromCentre;
import static com.rc.mobile.daishifeier.NormalAddressActivityTest.home;
import static com.rc.mobile.daishifeier.NormalAddressActivityTest.row;
import static com.rc.mobile.daishifeier.NormalAddressActivityTest.text;
import static com.rc.mobile.daishifeier.teacher.MeirongTeacherDetailActivityTest.shown;
import static com.rc.mobile.daishifeier.teacher.MeirongTeacherDetailActivityTest.tab;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.ui.YouhuiquanListView;
import com.rc.mobile.ui.HorizontalScrollTab;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServiceYouhuiquanActivityTest extends BackendTestBase {

	/** Opens the coupons from the personal centre and claims the coupon of the given row of the first tab. */
	public static ServiceYouhuiquanActivity claim(MainActivity main, int position) throws Exception {
		ServiceYouhuiquanActivity coupons = fromCentre(main, R.id.line_settings_youhuiquan_layout, ServiceYouhuiquanActivity.class);
		final ListView open = shown((ViewPager) coupons.findViewById(R.id.vp_activity_content), YouhuiquanListView.class);
		waitUntil(() -> open.getAdapter().getCount() > position);
		ShadowToast.reset();
		row(open, position).findViewById(R.id.imgvi_button).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return coupons;
	}

	@Test
	public void customerClaimsACouponThatThenWaitsUnderUnused() throws Exception {
		ServiceYouhuiquanActivity coupons = claim(home(CUSTOMER), 0);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

		ViewPager pager = (ViewPager) coupons.findViewById(R.id.vp_activity_content);
		ListView open = shown(pager, YouhuiquanListView.class);
		// the expired one is not offered
		assertEquals(2, open.getAdapter().getCount());
		tab((HorizontalScrollTab) coupons.findViewById(R.id.activity_youhuiquan_tab), 1);
		final ListView unused = shown(pager, YouhuiquanListView.class);
		waitUntil(() -> unused.getAdapter().getCount() == 1);
		View coupon = row(unused, 0);
		assertEquals("￥20", text(coupon, R.id.txtvi_price));
		assertEquals("最低消费200元", text(coupon, R.id.txtvi_xianzhi));
		assertEquals(View.GONE, coupon.findViewById(R.id.imgvi_button).getVisibility());
	}

	@Test
	public void aCouponIsClaimedOnlyOnce() throws Exception {
		ServiceYouhuiquanActivity coupons = claim(home(CUSTOMER), 1);
		ListView open = shown((ViewPager) coupons.findViewById(R.id.vp_activity_content), YouhuiquanListView.class);
		ShadowToast.reset();
		row(open, 1).findViewById(R.id.imgvi_button).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您已经领取过该优惠券\n", ShadowToast.getTextOfLatestToast());
	}
}
