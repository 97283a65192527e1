package com.rc.mobile.daishifeier.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.ServiceDingdanOut;
import com.rc.mobile.daishifeier.model.ServiceDingdanSubmit;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ServiceDingdanTeacherActivityTest extends BackendTestBase {

	@Test
	public void anOrderBookedWithTheTeacherIsShownToServeThenDone() throws Exception {
		MainActivity customer = Robolectric.buildActivity(MainActivity.class).setup().get();
		login(customer, CUSTOMER);
		final ServiceDingdanOut order = book(customer);

		final ServiceDingdanTeacherActivity orders = SelfCenterTeacherActivityTest.openFromCenter(
				R.id.line_settings_fuwudingdan_layout, ServiceDingdanTeacherActivity.class);
		waitUntil(() -> page(orders, 0).getAdapter().getCount() == 1);
		assertEquals("待服务", text(page(orders, 0), R.id.txtvi_dingdanstatus));
		assertEquals("订单号:" + order.getDingdannumber(), text(page(orders, 0), R.id.txtvi_dingdannumber));
		assertEquals("深层补水护理", text(page(orders, 0), R.id.txtvi_servicename));
		tab(orders, 1);
		waitUntil(() -> page(orders, 1).getAdapter().getCount() == 0);

		// the customer confirms the service
		login(customer, CUSTOMER);
		final boolean[] done = new boolean[1];
		customer.meirongServiceBo.setHasServiceDone(order.getObjid(), new CallbackMethod("callback") {
			public void callback(boolean result) {
				done[0] = result;
			}
		});
		waitUntil(() -> done[0]);
		login(customer, TEACHER);

		tab(orders, 2);
		waitUntil(() -> page(orders, 2).getAdapter().getCount() == 1);
		tab(orders, 1);
		waitUntil(() -> page(orders, 1).getAdapter().getCount() == 1);
		assertEquals("已完成", text(page(orders, 1), R.id.txtvi_dingdanstatus));
		tab(orders, 0);
		waitUntil(() -> page(orders, 0).getAdapter().getCount() == 0);
	}

	/** Books 深层补水护理 with the teacher tomorrow at 15 as the logged-in customer. */
	private static ServiceDingdanOut book(MainActivity customer) throws Exception {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		ServiceDingdanSubmit submit = new ServiceDingdanSubmit();
		submit.setServiceid("s01");
		submit.setTeacherid(TEACHER);
		submit.setDonedate(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()));
		submit.setDonetime("15");
		submit.setAddress("上海市徐汇区");
		submit.setPaytype("moneypay");
		final ServiceDingdanOut[] booked = new ServiceDingdanOut[1];
		customer.meirongServiceBo.submitServiceDingdan(submit, new CallbackMethod("callback") {
			public void callback(ServiceDingdanOut out) {
				booked[0] = out;
			}
		});
		waitUntil(() -> booked[0] != null);
		return booked[0];
	}

	/** Taps the tab of a screen with a tab strip over a pager. */
	static void tab(Activity orders, int index) {
		ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.activity_servicedingdan_tab)).getChildAt(0);
		tabs.getChildAt(index).performClick();
	}

	/** The list of the given tab: the pager lays page n out at n widths from its start. */
	static ListView page(Activity orders, int index) {
		ViewPager pager = (ViewPager) orders.findViewById(R.id.vp_activity_content);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == index * pager.getWidth()) {
				return ((PullToRefreshListViewNormal) child).getRefreshableView();
			}
		}
		throw new AssertionError("tab " + index + " not shown");
	}

	/** A text of the first row. */
	static String text(ListView list, int id) {
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
	}
}
