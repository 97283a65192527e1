package com.rc.mobile.daishifeier.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.SelfCenterActivity;
import com.rc.mobile.daishifeier.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddZhaopinActivityTest extends BackendTestBase {

	private static <T extends Activity> T open(Activity from, int view, Class<T> screen) {
		from.findViewById(view).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void aCustomerAppliesToJoinFromTheRecruitmentPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		login(main, CUSTOMER);
		SelfCenterActivity center = open(main, R.id.bottombar_selfcenter, SelfCenterActivity.class);
		WebViewActivity page = open(center, R.id.line_settings_company_layout, WebViewActivity.class);
		final AddZhaopinActivity apply = open(page, R.id.btn_main_header_back_rightbutton, AddZhaopinActivity.class);
		assertEquals("测试用户", ((EditText) apply.findViewById(R.id.edittext_name)).getText().toString());
		((EditText) apply.findViewById(R.id.edittext_city)).setText("上海");
		((EditText) apply.findViewById(R.id.edittext_workage)).setText("3");
		apply.findViewById(R.id.btn_worktype_1).performClick();
		apply.findViewById(R.id.btn_timetype_2).performClick();
		apply.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> apply.isFinishing());

		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject received = server.getStore().zhaopins().get(0);
		assertEquals("上海", received.get("city").getAsString());
		assertEquals(CUSTOMER, received.get("phoneno").getAsString());
		assertEquals("1", received.get("hasdone").getAsString());
		assertEquals("2", received.get("asktime").getAsString());
	}

	@Test
	public void theFormAsksForTheCityTheNameAndTheContactInTurn() throws Exception {
		AddZhaopinActivity apply = Robolectric.buildActivity(AddZhaopinActivity.class).setup().get();
		apply.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入城市", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.edittext_city)).setText("上海");
		apply.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.edittext_name)).setText("张三");
		apply.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
		assertFalse(apply.isFinishing());
		assertEquals(0, server.getStore().zhaopins().size());
	}
}
