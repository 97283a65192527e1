package com.rc.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.bo.CommonBo;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Runs each test against a fresh backend stand-in on this machine, with the app's state reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

	public static final String CUSTOMER = "13800000001";
	public static final String TEACHER = "13900000001";
	public static final String PASSWORD = "123456";

	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start(0);
		Global.serverurl = server.getUrl();
		BaseActivity.cacheActivitys.clear();
		Global.jingdu = Global.weidu = Global.locationcity = Global.locationaddress = null;
		Global.cleanCacheUserInfo(RuntimeEnvironment.getApplication());
		Global.deskey = BackendServer.DEFAULT_KEY;
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Logs in as the app does (CommonBo.Login), from the given screen. */
	public static void login(Activity activity, String username) throws Exception {
		final JsonMsgOut[] answer = new JsonMsgOut[1];
		CommonBo.Login(activity, username, PASSWORD, null, "login", false, new CallbackMethod("callback") {
			public void callback(JsonMsgOut out) {
				answer[0] = out;
			}
		});
		waitUntil(() -> answer[0] != null);
		if (answer[0].resultCode != 0) {
			throw new AssertionError("login refused");
		}
	}

	/** Lets the main looper run until the condition holds (answers come back on it). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			Thread.sleep(20);
		}
	}
}
