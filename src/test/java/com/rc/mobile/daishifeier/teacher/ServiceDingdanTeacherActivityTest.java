/*
 * Follows one service order from both sides. The customer books it through the business object of
 * a MainActivity, and the teacher's order list, opened from her centre, shows it on tab 0 as
 * waiting. After the customer confirms the service, the order shows on tabs 1 and 2 and leaves tab
 * 0. Login switches the one shared account between the two roles, so the order of the login calls
 * matters.
 */
package com.rc.mobile.daishifeier.teacher;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.ServiceDingdanOut;
import com.rc.mobile.daishifeier.model.ServiceDingdanSubmit;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ServiceDingdanTeacherActivityTest extends BackendTestBase {

	@Test
	public void anOrderBookedWithTheTeacherIsShownToServeThenDone() throws Exception {
		// One MainActivity serves both roles, and its meirongServiceBo calls run as whoever logged
		// in last.
		MainActivity customer = Robolectric.buildActivity(MainActivity.class).setup().get();
		login(customer, CUSTOMER);
		final ServiceDingdanOut order = book(customer);

		// home(TEACHER) logs the teacher in, so the order list loads her orders.
		final ServiceDingdanTeacherActivity orders = fromCentre(home(TEACHER),
				R.id.line_settings_fuwudingdan_layout, ServiceDingdanTeacherActivity.class);
		// The shown list is looked up again each time because switching tabs changes which list is
		// visible.
		waitUntil(() -> shown(orders, ListView.class).getAdapter().getCount() == 1);
		assertEquals("待服务", text(row(shown(orders, ListView.class), 0), R.id.txtvi_dingdanstatus));
		assertEquals("订单号:" + order.getDingdannumber(), text(row(shown(orders, ListView.class), 0), R.id.txtvi_dingdannumber));
		assertEquals("深层补水护理", text(row(shown(orders, ListView.class), 0), R.id.txtvi_servicename));
		tab(orders, R.id.activity_servicedingdan_tab, 1);
		// Before confirmation tab 1 is empty, in contrast with the done order it holds later.
		waitUntil(() -> shown(orders, ListView.class).getAdapter().getCount() == 0);

		// the customer confirms the service
		login(customer, CUSTOMER);
		// A one-element array lets the anonymous callback write a result that the lambda below can
		// read.
		final boolean[] done = new boolean[1];
		// CallbackMethod is given the name "callback", and the public method of that name receives
		// the result.
		customer.meirongServiceBo.setHasServiceDone(order.getObjid(), new CallbackMethod("callback") {
			public void callback(boolean result) {
				done[0] = result;
			}
		});
		waitUntil(() -> done[0]);
		// The teacher logs back in before the tab switches, so the reloads fetch her orders.
		login(customer, TEACHER);

		// After confirmation the order is on tab 2 and on tab 1 as done, and no longer on tab 0.
		tab(orders, R.id.activity_servicedingdan_tab, 2);
		waitUntil(() -> shown(orders, ListView.class).getAdapter().getCount() == 1);
		tab(orders, R.id.activity_servicedingdan_tab, 1);
		waitUntil(() -> shown(orders, ListView.class).getAdapter().getCount() == 1);
		assertEquals("已完成", text(row(shown(orders, ListView.class), 0), R.id.txtvi_dingdanstatus));
		tab(orders, R.id.activity_servicedingdan_tab, 0);
		waitUntil(() -> shown(orders, ListView.class).getAdapter().getCount() == 0);
	}

	/** Books 深层补水护理 with the teacher tomorrow at 15 as the logged-in customer. */
	private static ServiceDingdanOut book(MainActivity customer) throws Exception {
		Calendar tomorrow = Calendar.getInstance();
		// The booking is always a day ahead, whatever the hour of the run; add rolls over month
		// ends, so a run on the 31st books the 1st of the next month.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		ServiceDingdanSubmit submit = new ServiceDingdanSubmit();
		submit.setServiceid("s01");
		submit.setTeacherid(TEACHER);
		// The date is sent as yyyy-MM-dd and the hour separately as "15".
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
		// Returns the order as the server sent it back, whose number and objid the test needs.
		waitUntil(() -> booked[0] != null);
		return booked[0];
	}

}
