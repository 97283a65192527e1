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
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.global.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class AccountTest extends BackendTestBase {

	private static final String NEWPHONE = "13700000007";

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void waitToast(final String text) throws Exception {
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().trim().equals(text));
	}

	/** 未登录时从首页的个人中心打开登录页 */
	static LoginActivity openLogin() throws Exception {
		MainActivity main = HomeStartTest.startApp();
		shadowOf(main).getNextStartedActivity(); // 启动画面
		click(main, R.id.bottombar_selfcenter);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		return open(LoginActivity.class, intent);
	}

	/** 从登录页的“注册”打开注册页 */
	static ActivityController<RegisterActivity> openRegister(LoginActivity login) {
		click(login, R.id.btn_main_header_back_rightbutton);
		return Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup();
	}

	@Test
	public void registerWithThePhoneAndTheSmsCode() throws Exception {
		LoginActivity login = openLogin();
		ActivityController<RegisterActivity> controller = openRegister(login);
		RegisterActivity register = controller.get();

		type(register, R.id.edittext_login_username, NEWPHONE);
		click(register, R.id.btn_login_smscode);
		waitToast("短信验证码请求成功，请稍候");
		type(register, R.id.edittext_login_password, "654321");
		type(register, R.id.edittext_login_password2, "654321");
		type(register, R.id.edittext_login_smscode, server.getStore().smscode(NEWPHONE));
		click(register, R.id.btn_register_submit);

		waitToast("注册成功");
		assertTrue(register.isFinishing());
		controller.destroy();
		type(login, R.id.edittext_login_user_name, NEWPHONE);
		type(login, R.id.edittext_login_password, "654321");
		click(login, R.id.btn_login_submit);
		waitToast("登录成功");
	}

	@Test
	public void registerRefusesAWrongSmsCode() throws Exception {
		ActivityController<RegisterActivity> controller = openRegister(openLogin());
		RegisterActivity register = controller.get();
		type(register, R.id.edittext_login_username, NEWPHONE);
		click(register, R.id.btn_login_smscode);
		waitToast("短信验证码请求成功，请稍候");
		type(register, R.id.edittext_login_password, "654321");
		type(register, R.id.edittext_login_password2, "654321");
		type(register, R.id.edittext_login_smscode, "x" + server.getStore().smscode(NEWPHONE));
		click(register, R.id.btn_register_submit);

		waitToast("短信验证码错误");
		assertFalse(register.isFinishing());
		assertNull(server.getStore().user(NEWPHONE));
		controller.destroy();
	}

	@Test
	public void loginStaysAfterARestartAndLogoutForgetsIt() throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.edittext_login_user_name, CUSTOMER);
		type(login, R.id.edittext_login_password, "wrong1");
		click(login, R.id.btn_login_submit);
		waitToast("用户名或密码错误");
		assertFalse(Global.hasLogin());

		type(login, R.id.edittext_login_password, PASSWORD);
		click(login, R.id.btn_login_submit);
		waitToast("登录成功");
		assertTrue(login.isFinishing());

		// 重启后读回缓存的登录，并悄悄重新登录
		final String oldToken = Global.token;
		restart();
		MainActivity main = HomeStartTest.startApp();
		assertEquals(CUSTOMER, Global.username);
		waitUntil(() -> !oldToken.equals(Global.token));
		shadowOf(main).getNextStartedActivity();
		click(main, R.id.bottombar_selfcenter);
		Intent selfcenter = shadowOf(main).getNextStartedActivity();
		assertEquals(SelfCenterActivity.class.getName(), selfcenter.getComponent().getClassName());

		SelfCenterActivity center = open(SelfCenterActivity.class, selfcenter);
		click(center, R.id.imgvi_main_header_back_rightbutton);
		SettingActivity setting = open(SettingActivity.class, shadowOf(center).getNextStartedActivity());
		click(setting, R.id.line_settings_outme_layout);
		assertTrue(setting.isFinishing());

		restart();
		main = HomeStartTest.startApp();
		assertFalse(Global.hasLogin());
		shadowOf(main).getNextStartedActivity();
		click(main, R.id.bottombar_selfcenter);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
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
		ActivityController<ModifyPasswordActivity> controller = Robolectric.buildActivity(ModifyPasswordActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		ModifyPasswordActivity modify = controller.get();

		type(modify, R.id.edittext_username, CUSTOMER);
		click(modify, R.id.btn_login_smscode);
		waitToast("短信验证码请求成功，请稍候");
		type(modify, R.id.edittext_smscode, server.getStore().smscode(CUSTOMER));
		type(modify, R.id.edittext_password, "abcdef");
		type(modify, R.id.edittext_password2, "abcdef");
		click(modify, R.id.btn_modify_submit);

		waitToast("密码修改成功，请使用新密码登录");
		assertTrue(modify.isFinishing());
		controller.destroy();
		type(login, R.id.edittext_login_user_name, CUSTOMER);
		type(login, R.id.edittext_login_password, "abcdef");
		click(login, R.id.btn_login_submit);
		waitToast("登录成功");
	}

	@Test
	public void changeThePasswordByEmail() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.btn_forgetpassword);
		ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, shadowOf(login).getNextStartedActivity());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) modify.findViewById(R.id.activity_modifypassword_tab)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) modify.findViewById(R.id.vp_activity_content)).getCurrentItem());

		type(modify, R.id.edittext_phoneno, CUSTOMER);
		type(modify, R.id.edittext_emailaddress, "other@example.com");
		click(modify, R.id.btn_email_submit);
		waitToast("邮箱与账号不符");
		assertFalse(modify.isFinishing());

		type(modify, R.id.edittext_emailaddress, "user@example.com");
		click(modify, R.id.btn_email_submit);
		waitToast("邮件发送完成，请登录邮箱进行验证");
		assertTrue(modify.isFinishing());
		assertNotEquals(PASSWORD, server.getStore().user(CUSTOMER).get("password").getAsString());
	}

	@Test
	public void bindAnEmailAddress() throws Exception {
		SelfCenterActivity center = openSelfCenter();
		click(center, R.id.imgvi_main_header_back_rightbutton);
		SettingActivity setting = open(SettingActivity.class, shadowOf(center).getNextStartedActivity());
		click(setting, R.id.line_settings_email_layout);
		BangdingEmailActivity bind = open(BangdingEmailActivity.class, shadowOf(setting).getNextStartedActivity());

		type(bind, R.id.edittext_content, "new@example.com");
		click(bind, R.id.btn_submit);

		waitToast("验证邮件已发送，请前往邮箱验证");
		assertTrue(bind.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		assertEquals("new@example.com", server.getStore().user(CUSTOMER).get("email").getAsString());
	}

	/** 登录后从首页打开个人中心 */
	static SelfCenterActivity openSelfCenter() throws Exception {
		MainActivity main = HomeStartTest.startApp();
		login(main, CUSTOMER);
		shadowOf(main).getNextStartedActivity();
		click(main, R.id.bottombar_selfcenter);
		return open(SelfCenterActivity.class, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void changeTheNicknameAndTheHeadPhoto() throws Exception {
		SelfCenterActivity center = openSelfCenter();
		click(center, R.id.layout_header_info);
		ChangeSelfInfoActivity change = open(ChangeSelfInfoActivity.class, shadowOf(center).getNextStartedActivity());

		// 拍照：相机把照片写到 App 给的位置
		click(change, R.id.imgvi_head);
		ShadowActivity.IntentForResult camera = shadowOf(change).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File photo = new File(((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writeJpeg(photo, 640);
		shadowOf(change).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// 裁剪：返回 150x150 的图
		ShadowActivity.IntentForResult crop = shadowOf(change).getNextStartedActivityForResult();
		assertEquals(108, crop.requestCode);
		Intent cropped = new Intent();
		cropped.putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
		shadowOf(change).receiveResult(crop.intent, Activity.RESULT_OK, cropped);

		type(change, R.id.edittext_username, "新昵称");
		click(change, R.id.btn_modifynickname);

		waitToast("修改成功");
		assertTrue(change.isFinishing());
		assertEquals("新昵称", Global.cnname);
		assertEquals("新昵称", server.getStore().user(CUSTOMER).get("cnname").getAsString());
		assertTrue(server.getStore().user(CUSTOMER).get("headurl").getAsString().startsWith("upload/head_" + CUSTOMER));
	}

	private static void writeJpeg(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
	}
}
