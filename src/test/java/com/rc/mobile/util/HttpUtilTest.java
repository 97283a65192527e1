package com.rc.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.model.LoginBeanOut;
import com.rc.mobile.server.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 加密接口：登录后请求用会话的 DES 密钥加密发出，回答用同一密钥解开。
 */
public class HttpUtilTest extends BackendTestBase {

	/**
	 * A single slot, so the anonymous callback can store the reply; it stays null when the
	 * callback never runs, which the wrong-key test relies on.
	 */
	private final LoginBeanOut[] answer = new LoginBeanOut[1];

	/** 登录后用加密接口 loadUserInfo 取用户信息，返回发请求时的加载框 */
	private Dialog loadUserInfo(MainActivity main) {
		main.settingBo.loadUserInfo(new CallbackMethod("callback") {
			public void callback(LoginBeanOut out) {
				answer[0] = out;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	private MainActivity loggedIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		login(main, CUSTOMER);
		// 登录换了新的 8 位密钥
		assertNotEquals(BackendServer.DEFAULT_KEY, Global.deskey);
		assertEquals(8, Global.deskey.length());
		return main;
	}

	@Test
	public void encryptedRequestAfterLoginIsReadBack() throws Exception {
		MainActivity main = loggedIn();
		assertEquals(Global.deskey, server.getStore().keyOf(Global.token));

		loadUserInfo(main);
		waitUntil(() -> answer[0] != null);
		assertEquals("测试用户", answer[0].getCnname());
		assertEquals(100, answer[0].getJifen());
	}

	@Test
	public void aWrongKeyReadsNothing() throws Exception {
		MainActivity main = loggedIn();
		Global.deskey = "87654321";
		ShadowToast.reset();

		final Dialog loading = loadUserInfo(main);
		waitUntil(() -> !loading.isShowing());
		// 读不出的回答也报错误，调用方不会一直等着
		assertNull(answer[0]);
		assertEquals("请求服务器发生错误", ShadowToast.getTextOfLatestToast().trim());
	}
}
