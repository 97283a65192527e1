package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.CityOut;
import com.rc.mobile.daishifeier.model.ServiceTypeOut;
import com.rc.mobile.daishifeier.model.product.ProductTypeOut;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

public class HomeStartTest extends BackendTestBase {

	static MainActivity startApp() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.rc.mobile.daishifeier");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// 城市、分类和首页图片都回来了
		waitUntil(() -> main.settingBo.search(CityOut.class).size() == 3
				&& main.productBo.search(ProductTypeOut.class).size() == 6
				&& ((Gallery) main.findViewById(R.id.common_imagenews_gallery)).getAdapter().getCount() == 4);
		return main;
	}

	@Test
	public void startShowsBannersCachesListsAndClosesTheSplash() throws Exception {
		MainActivity main = startApp();

		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_top).getVisibility());
		assertEquals(9, main.meirongServiceBo.search(ServiceTypeOut.class).size());
		assertEquals("上海", ((TextView) main.findViewById(R.id.btn_main_header_back_back)).getText().toString());

		Intent splashIntent = shadowOf(main).getNextStartedActivity();
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, splashIntent).setup().get();
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());

		String deviceid = main.commonBo.getConfigValue("deviceid");
		assertTrue(deviceid.length() > 0);
		MainActivity second = startApp();
		assertEquals(deviceid, second.commonBo.getConfigValue("deviceid"));
	}

	@Test
	public void locationFixAsksTheServerForTheCity() throws Exception {
		// 新进程：还没有得到过服务器的城市
		Field asked = MainActivity.class.getDeclaredField("requestLocationOK");
		asked.setAccessible(true);
		asked.set(null, false);
		Global.jingdu = null;
		MainActivity main = startApp();

		Location beijing = new Location(LocationManager.GPS_PROVIDER);
		beijing.setLongitude(116.41);
		beijing.setLatitude(39.91);
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		try {
			shadowOf(lm).simulateLocation(beijing);

			waitUntil(() -> "北京".equals(Global.locationcity));
			assertEquals("北京", ((TextView) main.findViewById(R.id.btn_main_header_back_back)).getText().toString());
			assertEquals("c02", main.commonBo.getConfigValue("cityposition"));
		} finally {
			// 定位信息是进程里的静态值，不留给别的测试
			Global.jingdu = null;
			Global.weidu = null;
			Global.locationcity = null;
			Global.locationaddress = null;
		}
	}

	@Test
	public void newerVersionAlertOpensTheStoreOnlyWhenConfirmed() throws Exception {
		server.getStore().announceVersion("1.1");
		MainActivity main = startApp();
		shadowOf(main).getNextStartedActivity(); // 启动画面

		AlertDialog alert = versionAlert();
		assertEquals("有新版本1.1请先更新!", shadowOf(alert).getMessage().toString());
		alert.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());

		MainActivity again = startApp();
		shadowOf(again).getNextStartedActivity();
		alert = versionAlert();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(again).getNextStartedActivity();
		assertNotNull(store);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().contains("com.rc.mobile.daishifeier"));
	}

	/** 等到版本提示框（不是加载框）弹出 */
	private static AlertDialog versionAlert() throws Exception {
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
