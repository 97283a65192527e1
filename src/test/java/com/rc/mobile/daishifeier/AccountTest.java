/*
 * Drives the account flows through the real screens against the test backend. The flows are
 * registering with an SMS code, logging in and out, keeping a login across a simulated process
 * restart, resetting the password by phone or by email, binding an email, and changing the
 * nickname and head photo. Each test types into fields, clicks buttons, waits for the result
 * toast, and then checks both the screen (finishing or not) and the backend store. openLogin and
 * logIn are package-visible static helpers shared by the tests here.
 */
package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.global.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class AccountTest extends BackendTestBase {

	/**
	 * The registration test asserts that no user with this number exists before the successful
	 * submit, so the store must not already hold it.
	 */
	private static final String NEWPHONE = "13700000007";

	/** 未登录时从首页的个人中心打开登录页 */
	static LoginActivity openLogin() throws Exception {
		return open(home(null), R.id.bottombar_selfcenter, LoginActivity.class);
	}

	/** 在登录页输入账号和密码登录 */
	static void logIn(LoginActivity login, String username, String password) {
		type(login, R.id.edittext_login_user_name, username);
		type(login, R.id.edittext_login_password, password);
		click(login, R.id.btn_login_submit);
	}

	@Test
	public void registerWithThePhoneAndTheSmsCodeAWrongCodeRefused() throws Exception {
		LoginActivity login = openLogin();
		// The login header's right button starts registration; its intent is built under a
		// controller kept in hand so the finished register screen can be destroyed before going
		// back to the login page.
		click(login, R.id.btn_main_header_back_rightbutton);
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		RegisterActivity register = controller.get();

		type(register, R.id.edittext_login_username, NEWPHONE);
		click(register, R.id.btn_login_smscode);
		waitToast("短信验证码请求成功，请稍候");
		type(register, R.id.edittext_login_password, "654321");
		type(register, R.id.edittext_login_password2, "654321");
		// Prefixing "x" to the real code from the store makes it certainly wrong, so the server
		// must refuse it, keep the screen open and create no user.
		type(register, R.id.edittext_login_smscode, "x" + server.getStore().smscode(NEWPHONE));
		click(register, R.id.btn_register_submit);
		waitToast("短信验证码错误");
		assertFalse(register.isFinishing());
		assertNull(server.getStore().user(NEWPHONE));

		type(register, R.id.edittext_login_smscode, server.getStore().smscode(NEWPHONE));
		click(register, R.id.btn_register_submit);
		waitToast("注册成功");
		assertTrue(register.isFinishing());
		// The register screen is destroyed only after it has finished, and the same login page
		// that opened it is then reused to prove the new account works.
		controller.destroy();
		logIn(login, NEWPHONE, "654321");
		waitToast("登录成功");
	}

	@Test
	public void loginStaysAfterARestartAndLogoutForgetsIt() throws Exception {
		LoginActivity login = openLogin();
		logIn(login, CUSTOMER, "wrong1");
		waitToast("用户名或密码错误");
		// A refused login must leave Global without a session; only the second attempt with
		// PASSWORD succeeds and finishes the login page.
		assertFalse(Global.hasLogin());

		logIn(login, CUSTOMER, PASSWORD);
		waitToast("登录成功");
		assertTrue(login.isFinishing());

		// 重启后读回缓存的登录，并悄悄重新登录
		final String oldToken = Global.token;
		restart();
		MainActivity main = home(null);
		// The username comes back from the cache as soon as the home screen is built, while the
		// new token arrives later from the server, hence the wait.
		assertEquals(CUSTOMER, Global.username);
		waitUntil(() -> !oldToken.equals(Global.token));
		SelfCenterActivity center = centre(main);
		SettingActivity setting = open(center, R.id.imgvi_main_header_back_rightbutton, SettingActivity.class);
		// The logout row finishes the settings page; after another restart nothing is restored,
		// and the self-centre button leads to the login page instead.
		click(setting, R.id.line_settings_outme_layout);
		assertTrue(setting.isFinishing());

		restart();
		main = home(null);
		assertFalse(Global.hasLogin());
		click(main, R.id.bottombar_selfcenter);
		assertEquals(LoginActivity.class.getName(), started(main));
	}

	/** 进程重启：内存里的登录信息没有了 */
	private static void restart() {
		Global.token = null;
		Global.username = null;
		Global.password = null;
		Global.deskey = "12345678";
	}

	@Test
	public void changeThePasswordByPhoneCode() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.btn_forgetpassword);
		// Same controller pattern as registration, so the finished reset screen can be destroyed
		// before logging in again.
		ActivityController<ModifyPasswordActivity> controller = Robolectric.buildActivity(ModifyPasswordActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		ModifyPasswordActivity modify = controller.get();

		type(modify, R.id.edittext_username, CUSTOMER);
		click(modify, R.id.btn_login_smscode);
		waitToast("短信验证码请求成功，请稍候");
		// The code is read straight from the store, after the request toast has confirmed that one
		// was issued for this account.
		type(modify, R.id.edittext_smscode, server.getStore().smscode(CUSTOMER));
		type(modify, R.id.edittext_password, "abcdef");
		type(modify, R.id.edittext_password2, "abcdef");
		click(modify, R.id.btn_modify_submit);

		waitToast("密码修改成功，请使用新密码登录");
		assertTrue(modify.isFinishing());
		controller.destroy();
		logIn(login, CUSTOMER, "abcdef");
		waitToast("登录成功");
	}

	@Test
	public void changeThePasswordByEmail() throws Exception {
		ModifyPasswordActivity modify = open(openLogin(), R.id.btn_forgetpassword, ModifyPasswordActivity.class);
		// The email reset lives on the second tab (index 1); the assertion checks that the tab
		// click also moved the pager.
		tab(modify, R.id.activity_modifypassword_tab, 1);
		assertEquals(1, ((ViewPager) modify.findViewById(R.id.vp_activity_content)).getCurrentItem());

		type(modify, R.id.edittext_phoneno, CUSTOMER);
		type(modify, R.id.edittext_emailaddress, "other@example.com");
		click(modify, R.id.btn_email_submit);
		// An address that differs from the account's stored email is refused and the page stays
		// open; the second, matching address succeeds.
		waitToast("邮箱与账号不符");
		assertFalse(modify.isFinishing());

		type(modify, R.id.edittext_emailaddress, "user@example.com");
		click(modify, R.id.btn_email_submit);
		waitToast("邮件发送完成，请登录邮箱进行验证");
		assertTrue(modify.isFinishing());
		// A successful email reset changes the stored password, so PASSWORD no longer works for
		// this account afterwards.
		assertNotEquals(PASSWORD, server.getStore().user(CUSTOMER).get("password").getAsString());
	}

	@Test
	public void bindAnEmailAddress() throws Exception {
		SelfCenterActivity center = centre(home(CUSTOMER));
		SettingActivity setting = open(center, R.id.imgvi_main_header_back_rightbutton, SettingActivity.class);
		BangdingEmailActivity bind = open(setting, R.id.line_settings_email_layout, BangdingEmailActivity.class);

		type(bind, R.id.edittext_content, "new@example.com");
		click(bind, R.id.btn_submit);

		waitToast("验证邮件已发送，请前往邮箱验证");
		assertTrue(bind.isFinishing());
		// Binding returns RESULT_OK to the settings page, and the store already holds the new
		// address although the mail still awaits verification.
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		assertEquals("new@example.com", server.getStore().user(CUSTOMER).get("email").getAsString());
	}

	@Test
	public void changeTheNicknameAndTheHeadPhoto() throws Exception {
		SelfCenterActivity center = centre(home(CUSTOMER));
		ChangeSelfInfoActivity change = open(center, R.id.layout_header_info, ChangeSelfInfoActivity.class);

		// 拍照：相机把照片写到 App 给的位置
		takePhoto(change, R.id.imgvi_head);
		// 裁剪：返回 150x150 的图
		ShadowActivity.IntentForResult crop = shadowOf(change).getNextStartedActivityForResult();
		// The crop is requested with code 108; the test answers as a crop app would, with a
		// 150x150 bitmap in the "data" extra.
		assertEquals(108, crop.requestCode);
		Intent cropped = new Intent();
		cropped.putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
		shadowOf(change).receiveResult(crop.intent, Activity.RESULT_OK, cropped);

		type(change, R.id.edittext_username, "新昵称");
		// Submitting the nickname also uploads the cropped head photo, which the store saves under
		// a path beginning with upload/head_ followed by the account.
		click(change, R.id.btn_modifynickname);

		waitToast("修改成功");
		assertTrue(change.isFinishing());
		assertEquals("新昵称", Global.cnname);
		assertEquals("新昵称", server.getStore().user(CUSTOMER).get("cnname").getAsString());
		assertTrue(server.getStore().user(CUSTOMER).get("headurl").getAsString().startsWith("upload/head_" + CUSTOMER));
	}

	@Test
	public void aCropGivenUpUploadsNoPhoto() throws Exception {
		SelfCenterActivity center = centre(home(CUSTOMER));
		ChangeSelfInfoActivity change = open(center, R.id.layout_header_info, ChangeSelfInfoActivity.class);
		// String.valueOf on the JsonElement turns an absent headurl into "null" instead of
		// throwing, so the before and after values compare either way.
		String head = String.valueOf(server.getStore().user(CUSTOMER).get("headurl"));
		takePhoto(change, R.id.imgvi_head);
		// A cancelled crop with no data must leave the stored head photo untouched while the
		// nickname change still succeeds.
		shadowOf(change).receiveResult(shadowOf(change).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

		type(change, R.id.edittext_username, "新昵称");
		click(change, R.id.btn_modifynickname);
		waitToast("修改成功");
		assertEquals(head, String.valueOf(server.getStore().user(CUSTOMER).get("headurl")));
	}
}
