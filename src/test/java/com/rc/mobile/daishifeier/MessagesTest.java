package com.rc.mobile.daishifeier;

import static com.rc.mobile.daishifeier.AccountTest.click;
import static com.rc.mobile.daishifeier.AccountTest.open;
import static com.rc.mobile.daishifeier.AccountTest.openSelfCenter;
import static com.rc.mobile.daishifeier.AccountTest.type;
import static com.rc.mobile.daishifeier.AccountTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.ui.ZixunListView;

import org.junit.Test;

public class MessagesTest extends BackendTestBase {

	@Test
	public void sendASuggestion() throws Exception {
		SelfCenterActivity center = openSelfCenter();
		click(center, R.id.line_settings_yijian_layout);
		YijianActivity yijian = open(YijianActivity.class, shadowOf(center).getNextStartedActivity());

		type(yijian, R.id.edittext_name, "张三");
		type(yijian, R.id.edittext_telphone, CUSTOMER);
		click(yijian, R.id.btn_submit);
		waitToast("请输入意见内容");
		assertFalse(yijian.isFinishing());

		type(yijian, R.id.edittext_yijiancontent, "希望增加夜间预约");
		click(yijian, R.id.btn_submit);
		waitToast("提交成功");
		assertTrue(yijian.isFinishing());
	}

	/** 登录后从首页的“咨询”打开 */
	private ZixunActivity openZixun() throws Exception {
		MainActivity main = HomeStartTest.startApp();
		login(main, CUSTOMER);
		shadowOf(main).getNextStartedActivity();
		click(main, R.id.txtvi_zixun);
		return open(ZixunActivity.class, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void sendAConsultationAndSeeItInTheHistory() throws Exception {
		ZixunActivity zixun = openZixun();
		assertEquals("测试用户", ((EditText) zixun.findViewById(R.id.edittext_username)).getText().toString());
		assertEquals(CUSTOMER, ((EditText) zixun.findViewById(R.id.edittext_phone)).getText().toString());
		type(zixun, R.id.edittext_zixuncontent, "补水护理多久做一次？");
		click(zixun, R.id.btn_submit);
		waitToast("提交成功");
		assertTrue(zixun.isFinishing());

		ZixunActivity history = openZixun();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) history.findViewById(R.id.activity_zixun_tab)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		final ZixunListView list = find(history.findViewById(R.id.vp_activity_content), ZixunListView.class);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("咨询:补水护理多久做一次？", ((TextView) row.findViewById(R.id.txtvi_first)).getText().toString());
		assertEquals("暂无回复", ((TextView) row.findViewById(R.id.txtvi_second)).getText().toString());
	}

	/** 视图树里第一个 cls 类的视图 */
	static <T extends View> T find(View view, Class<T> cls) {
		if (cls.isInstance(view)) {
			return cls.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
