/*
 * Smoke test that every activity declared in the manifest opens with the extras its callers pass,
 * shows a layout, and has every @InjectView view field bound. It first proves the table of screens
 * matches the manifest exactly and pins the services, receivers and application class. Then, as
 * the customer, it creates one service order and one product order whose ids replace the
 * placeholders, and logs out. Finally it opens each screen, logging in only when the row's user
 * changes. Any runtime failure is reported with the class name.
 */
package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.rc.mobile.BackendTestBase;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.daishifeier.global.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EveryScreenOpensTest extends BackendTestBase {

	/** A screen of the manifest, the user it is opened for (null: nobody logged in) and its caller's extras. */
	static Object[] screen(String name, String user, Object... extras) {
		return new Object[] { name, user, extras };
	}

	@Test
	public void everyActivityOfTheManifestOpensWithItsCallersExtras() throws Exception {
		// Now plus 86,400,000 ms, one day, formatted in the default time zone, so screens that
		// take a date get a future one.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		// p prefixes the app's own activities; rows outside that package give their full name.
		String p = "com.rc.mobile.daishifeier.";
		List<Object[]> screens = new ArrayList<Object[]>();
		// nobody logged in
		screens.add(screen(p + "MainActivity", null));
		screens.add(screen(p + "SplashScreenActivity", null));
		screens.add(screen(p + "SelectPositionActivity", null));
		screens.add(screen(p + "LoginActivity", null));
		screens.add(screen(p + "RegisterActivity", null));
		screens.add(screen(p + "ModifyPasswordActivity", null));
		screens.add(screen(p + "MeirongMainActivity", null, "dataDisplayType", 2));
		screens.add(screen(p + "ServiceListActivity", null, "servicetype", "st1"));
		screens.add(screen(p + "SearchActivity", null, "searchkeyword", "补水"));
		screens.add(screen(p + "ServiceYuyueActivity", null));
		screens.add(screen(p + "SelectMeirongServiceActivity", null, "dateKeyStr", tomorrow, "timeKeyStr", "15",
				"dateTimeShowStr", tomorrow + " 15:00", "addressStr", "上海市徐汇区1号"));
		screens.add(screen(p + "ServiceFilterActivity", null, "types", "st11,st12"));
		screens.add(screen(p + "ServiceDetailActivity", null, "dateKeyStr", tomorrow, "timeKeyStr", "15",
				"dateTimeShowStr", tomorrow + " 15:00", "addressStr", "上海市徐汇区1号", "serviceid", "s01"));
		screens.add(screen(p + "SelectMeirongTeacherActivity", null, "serviceid", "s01", "dateselect", tomorrow, "timeselect", "15"));
		screens.add(screen(p + "WebViewActivity", null, "title", "关于我们", "url", "sucaifenlei/3"));
		screens.add(screen(p + "Test", null));
		screens.add(screen(p + "product.ProductTypeActivity", null));
		screens.add(screen(p + "product.ProductMainActivity", null, "producttype", "pt1"));
		screens.add(screen(p + "product.ProductFilterActivity", null));
		screens.add(screen(p + "product.ProductDetailActivity", null, "productid", "p01"));
		screens.add(screen(p + "product.ProductPingjiaActivity", null, "productid", "p01"));
		screens.add(screen(p + "teacher.MeirongTeacherDetailActivity", null, "teacherid", TEACHER));
		screens.add(screen(p + "teacher.TeacherPingjiaActivity", null, "teacherid", TEACHER, "teachername", "王丽", "pingjiatype", 1));
		// Base classes and the union-pay screens are declared in the manifest too, so the set
		// comparison below requires rows for them.
		screens.add(screen("com.rc.mobile.BaseSlidFinishActivity", null));
		screens.add(screen("com.rc.mobile.BaseFragmentActivity", null));
		screens.add(screen("com.rc.mobile.uppay.UpPayActivity", null, "tn", "201612150001"));
		screens.add(screen("com.unionpay.uppay.PayActivity", null, "tn", "201612150001", "mode", "01"));
		// the customer
		screens.add(screen(p + "SelfCenterActivity", CUSTOMER));
		screens.add(screen(p + "SettingActivity", CUSTOMER));
		screens.add(screen(p + "BangdingEmailActivity", CUSTOMER));
		screens.add(screen(p + "ChangeSelfInfoActivity", CUSTOMER));
		screens.add(screen(p + "YijianActivity", CUSTOMER));
		screens.add(screen(p + "ZixunActivity", CUSTOMER));
		screens.add(screen(p + "JifenActivity", CUSTOMER));
		screens.add(screen(p + "MeirongSavedActivity", CUSTOMER));
		screens.add(screen(p + "ServiceYouhuiquanActivity", CUSTOMER));
		screens.add(screen(p + "NormalAddressActivity", CUSTOMER, "isselectaddress", true));
		screens.add(screen(p + "AddNormalAddressActivity", CUSTOMER));
		screens.add(screen(p + "ServiceSubmitDingdanActivity", CUSTOMER, "serviceid", "s01", "serviceName", "深层补水护理",
				"servicePrice", "268", "serviceImageUrl", "image/service1.png", "timeKeyStr", "15", "dateKeyStr", tomorrow,
				"dateTimeShow", tomorrow + " 15:00", "teacherSelect", TEACHER, "teacherSelectShow", "王丽",
				"addressService", "上海市徐汇区1号"));
		screens.add(screen(p + "SelectYouhuiquanActivity", CUSTOMER, "currentprice", "268.0"));
		screens.add(screen(p + "ServiceDingdanActivity", CUSTOMER));
		screens.add(screen(p + "ServicDingdanDetailActivity", CUSTOMER, "dingdanid", "<service order>", "isselfdingdan", true));
		screens.add(screen(p + "teacher.AddTeacherPingjiaActivity", CUSTOMER, "serviceid", "s01", "teacherid", TEACHER,
				"dingdanid", "<service order>"));
		screens.add(screen(p + "teacher.AddZhaopinActivity", CUSTOMER));
		screens.add(screen(p + "product.GouwucheActivity", CUSTOMER));
		screens.add(screen(p + "product.ProductSubmitDingdanActivity", CUSTOMER));
		screens.add(screen(p + "product.ProductDingdanActivity", CUSTOMER));
		screens.add(screen(p + "product.ProductDingdanDetailActivity", CUSTOMER, "dingdanid", "<product order>"));
		screens.add(screen(p + "product.AddProductPingjiaActivity", CUSTOMER, "dingdanid", "<product order>"));
		// the beauty teacher
		screens.add(screen(p + "teacher.SelfCenterTeacherActivity", TEACHER));
		screens.add(screen(p + "teacher.SettingTeacherActivity", TEACHER));
		screens.add(screen(p + "teacher.ServiceDingdanTeacherActivity", TEACHER));
		screens.add(screen(p + "teacher.SavedHistoryTeacherActivity", TEACHER));
		screens.add(screen(p + "teacher.ServiceRangeSetActivity", TEACHER));
		screens.add(screen(p + "teacher.TeacherWorktimeActivity", TEACHER));
		screens.add(screen(p + "teacher.AddWorktimeActivity", TEACHER));
		screens.add(screen(p + "teacher.TeacherSelftimeActivity", TEACHER));
		screens.add(screen(p + "teacher.AddSelftimeActivity", TEACHER));

		// the table holds every activity of the manifest
		Set<String> manifest = new HashSet<String>();
		// Comparing sets means a manifest activity without a row fails, and so does a row for an
		// activity the manifest no longer declares; duplicate rows collapse.
		for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.rc.mobile.daishifeier", PackageManager.GET_ACTIVITIES).activities) {
			manifest.add(info.name);
		}
		Set<String> listed = new HashSet<String>();
		for (Object[] row : screens) {
			listed.add((String) row[0]);
		}
		assertEquals(manifest, listed);
		// Services and receivers are checked by index, so their declaration order in the manifest
		// matters.
		PackageInfo parts = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.rc.mobile.daishifeier",
				PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
		assertEquals("com.rc.mobile.module.app.DownloadService", parts.services[0].name);
		assertEquals("com.rc.mobile.module.gps.GPSMessageService", parts.services[1].name);
		assertEquals("com.rc.mobile.baidupush.MyPushMessageReceiver", parts.receivers[0].name);
		assertEquals("com.rc.mobile.wxpay.AppRegister", parts.receivers[1].name);
		assertEquals(com.rc.mobile.baidupush.DemoApplication.class, RuntimeEnvironment.getApplication().getClass());

		// one order of each kind for the screens that show one
		Activity from = Robolectric.buildActivity(MainActivity.class).setup().get();
		login(from, CUSTOMER);
		JsonObject service = new JsonObject();
		service.addProperty("serviceid", "s01");
		service.addProperty("teacherid", TEACHER);
		service.addProperty("donedate", tomorrow);
		service.addProperty("donetime", "15");
		service.addProperty("address", "上海市徐汇区1号");
		service.addProperty("paytype", "moneypay");
		// The service order is submitted straight through the store's handler with the customer's
		// token, bypassing the UI; its id is read from obj.objid of the reply.
		String serviceOrder = server.getStore().handle("submitServiceDingdan", Global.token, service).getAsJsonObject("obj").get("objid").getAsString();
		String productOrder = productOrder("moneypay").get("objid").getAsString();
		// Clearing the cached user logs out, so the first rows open with nobody logged in, and
		// user stays null until the first CUSTOMER row logs in.
		Global.cleanCacheUserInfo(from);

		// the union pay screens and the bare fragment base set no layout of their own
		Set<String> noLayout = new HashSet<String>(Arrays.asList("com.rc.mobile.uppay.UpPayActivity",
				"com.unionpay.uppay.PayActivity", "com.rc.mobile.BaseFragmentActivity"));
		String user = null;
		for (Object[] row : screens) {
			// Logs in only when a non-null user differs from the current one; example: thirteen
			// rows after the first CUSTOMER row, the first TEACHER row triggers the one switch.
			if (row[1] != null && !row[1].equals(user)) {
				user = (String) row[1];
				login(from, user);
			}
			// Class.forName is outside the try, so an unknown class name fails with its own
			// checked exception rather than the AssertionError below.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName((String) row[0]));
			Object[] extras = (Object[]) row[2];
			for (int i = 0; i < extras.length; i += 2) {
				Object value = extras[i + 1];
				if ("<service order>".equals(value)) {
					value = serviceOrder;
				} else if ("<product order>".equals(value)) {
					value = productOrder;
				}
				// The value's boxed type picks the putExtra overload, so 2 in "dataDisplayType"
				// becomes an int extra and true a boolean one. Any other type is cast to String,
				// outside the try.
				if (value instanceof Integer) {
					intent.putExtra((String) extras[i], (Integer) value);
				} else if (value instanceof Boolean) {
					intent.putExtra((String) extras[i], (Boolean) value);
				} else {
					intent.putExtra((String) extras[i], (String) value);
				}
			}
			@SuppressWarnings("unchecked")
			Class<Activity> cls = (Class<Activity>) Class.forName((String) row[0]);
			try {
				// setup() runs the screen through create, start and resume; a child under
				// android.R.id.content means a layout was set. The equality also fails if a
				// noLayout screen gains one.
				Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
				ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
				assertEquals(row[0] + " shows its layout", !noLayout.contains(row[0]), content.getChildCount() > 0);
				// every view the screen injects is in its layout, of the field's type
				for (Class<?> c = cls; c != Activity.class; c = c.getSuperclass()) {
					for (Field field : c.getDeclaredFields()) {
						if (field.getAnnotation(InjectView.class) != null && View.class.isAssignableFrom(field.getType())) {
							field.setAccessible(true);
							// Only fields that are both annotated and of a View type are checked;
							// a null one means injection found no matching view in the layout.
							assertNotNull(row[0] + "." + field.getName(), field.get(screen));
						}
					}
				}
			} catch (RuntimeException e) {
				throw new AssertionError(row[0] + " does not open", e);
			}
		}
	}
}
