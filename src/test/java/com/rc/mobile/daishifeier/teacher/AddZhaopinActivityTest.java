/*
 * Drives the recruitment application screen end to end against the test backend. One test reaches
 * the screen from a customer's web page, fills the form, submits it and checks the record the
 * server stored. The other test submits a form with no logged-in user and checks that validation
 * stops at each missing field in turn and sends nothing.
 */
package com.rc.mobile.daishifeier.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddZhaopinActivityTest extends BackendTestBase {

	@Test
	public void aCustomerAppliesToJoinFromTheRecruitmentPage() throws Exception {
		WebViewActivity page = fromCentre(home(CUSTOMER), R.id.line_settings_company_layout, WebViewActivity.class);
		// The apply screen is reached through the right header button of the web page opened from
		// the centre entry.
		final AddZhaopinActivity apply = open(page, R.id.btn_main_header_back_rightbutton, AddZhaopinActivity.class);
		// The name field arrives filled with the logged-in customer's nickname, so the test never
		// types it.
		assertEquals("测试用户", text(apply, R.id.edittext_name));
		type(apply, R.id.edittext_city, "上海");
		type(apply, R.id.edittext_workage, "3");
		// Choice button 1 and choice button 2 are expected to reach the store as "1" in hasdone
		// and "2" in asktime, as asserted below.
		click(apply, R.id.btn_worktype_1);
		click(apply, R.id.btn_timetype_2);
		click(apply, R.id.btn_submit);
		// Submission is asynchronous, so the toast and the stored record are checked only after
		// the screen finishes.
		waitUntil(() -> apply.isFinishing());

		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject received = server.getStore().zhaopins().get(0);
		assertEquals("上海", received.get("city").getAsString());
		// phoneno comes from the logged-in account and not from any typed field.
		assertEquals(CUSTOMER, received.get("phoneno").getAsString());
		assertEquals("1", received.get("hasdone").getAsString());
		assertEquals("2", received.get("asktime").getAsString());
	}

	@Test
	public void theFormAsksForTheCityTheNameAndTheContactInTurn() throws Exception {
		// Built directly with nobody logged in, so the name is empty and the second check can hit
		// the missing name.
		AddZhaopinActivity apply = Robolectric.buildActivity(AddZhaopinActivity.class).setup().get();
		click(apply, R.id.btn_submit);
		assertEquals("请输入城市", ShadowToast.getTextOfLatestToast());
		type(apply, R.id.edittext_city, "上海");
		click(apply, R.id.btn_submit);
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(apply, R.id.edittext_name, "张三");
		click(apply, R.id.btn_submit);
		assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
		// A failed check only shows a toast: the screen stays open and the store still holds zero
		// records.
		assertFalse(apply.isFinishing());
		assertEquals(0, server.getStore().zhaopins().size());
	}
}
