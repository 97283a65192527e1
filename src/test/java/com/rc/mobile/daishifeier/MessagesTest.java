/*
 * Sends a suggestion and a consultation as a customer. The suggestion screen refuses to submit
 * without content and stays open, then finishes after a successful submit. The consultation screen
 * opened from the home page fills in name and phone from the logged-in user, and a second opening
 * shows the sent question, still unanswered, on its second tab.
 */
package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.ui.ZixunListView;

import org.junit.Test;

public class MessagesTest extends BackendTestBase {

	@Test
	public void sendASuggestion() throws Exception {
		YijianActivity yijian = fromCentre(home(CUSTOMER), R.id.line_settings_yijian_layout, YijianActivity.class);

		type(yijian, R.id.edittext_name, "张三");
		type(yijian, R.id.edittext_telphone, CUSTOMER);
		click(yijian, R.id.btn_submit);
		// Name and phone alone are not enough: the content check stops the submit and the screen
		// stays open.
		waitToast("请输入意见内容");
		assertFalse(yijian.isFinishing());

		type(yijian, R.id.edittext_yijiancontent, "希望增加夜间预约");
		click(yijian, R.id.btn_submit);
		waitToast("提交成功");
		assertTrue(yijian.isFinishing());
	}

	@Test
	public void sendAConsultationAndSeeItInTheHistory() throws Exception {
		// 登录后从首页的“咨询”打开
		MainActivity main = home(CUSTOMER);
		ZixunActivity zixun = open(main, R.id.txtvi_zixun, ZixunActivity.class);
		assertEquals("测试用户", text(zixun, R.id.edittext_username));
		assertEquals(CUSTOMER, text(zixun, R.id.edittext_phone));
		type(zixun, R.id.edittext_zixuncontent, "补水护理多久做一次？");
		click(zixun, R.id.btn_submit);
		waitToast("提交成功");
		assertTrue(zixun.isFinishing());

		// A fresh screen is opened because the first one finished after submitting.
		ZixunActivity history = open(main, R.id.txtvi_zixun, ZixunActivity.class);
		tab(history, R.id.activity_zixun_tab, 1);
		final ZixunListView list = find(history.findViewById(R.id.vp_activity_content), ZixunListView.class);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		assertEquals("咨询:补水护理多久做一次？", text(row, R.id.txtvi_first));
		assertEquals("暂无回复", text(row, R.id.txtvi_second));
	}
}
