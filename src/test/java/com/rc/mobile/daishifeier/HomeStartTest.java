/*
 * Checks the app start and the home screen. The tests cover the banner area, caching of the nine
 * service types, the default city, the splash closing after three seconds, a device id that
 * survives later launches, and falling back to the first city when the stored one is gone. Further
 * tests check that a GPS fix makes the server name the city, and that a newer announced version
 * shows an alert that opens the store only on confirmation. versionAlert waits for that alert
 * while ignoring loading dialogs.
 */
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

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.CityOut;
import com.rc.mobile.daishifeier.model.ServiceTypeOut;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

public class HomeStartTest extends BackendTestBase {

	@Test
	public void startShowsBannersCachesListsAndClosesTheSplash() throws Exception {
		MainActivity main = launch();

		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_top).getVisibility());
		assertEquals(9, main.meirongServiceBo.search(ServiceTypeOut.class).size());
		assertEquals("上海", text(main, R.id.btn_main_header_back_back));

		Intent splashIntent = shadowOf(main).getNextStartedActivity();
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, splashIntent).setup().get();
		assertFalse(splash.isFinishing());
		// Advancing the main looper's clock by three seconds is enough for the splash to finish
		// itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());

		String deviceid = main.commonBo.getConfigValue("deviceid");
		assertTrue(deviceid.length() > 0);
		// A later launch must reuse the stored device id rather than generate a new one.
		MainActivity second = launch();
		assertEquals(deviceid, second.commonBo.getConfigValue("deviceid"));

		// a stored city that the server no longer lists: the start goes on, and the first city takes its place
		second.commonBo.updateConfig("cityposition", "c99");
		second.settingBo.delete(CityOut.class, Collections.singletonMap("objid", "c03"));
		MainActivity third = launch();
		assertEquals("上海", text(third, R.id.btn_main_header_back_back));
		assertEquals("c01", third.commonBo.getConfigValue("cityposition"));
	}

	@Test
	public void locationFixAsksTheServerForTheCity() throws Exception {
		// 新进程：还没有得到过服务器的城市
		Field asked = MainActivity.class.getDeclaredField("requestLocationOK");
		asked.setAccessible(true);
		asked.set(null, false);
		MainActivity main = launch();

		Location beijing = new Location(LocationManager.GPS_PROVIDER);
		beijing.setLongitude(116.41);
		beijing.setLatitude(39.91);
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// Feeding a GPS fix at these coordinates makes the server answer 北京, which updates Global,
		// the header and the stored cityposition c02.
		shadowOf(lm).simulateLocation(beijing);

		waitUntil(() -> "北京".equals(Global.locationcity));
		assertEquals("北京", text(main, R.id.btn_main_header_back_back));
		assertEquals("c02", main.commonBo.getConfigValue("cityposition"));
	}

	@Test
	public void newerVersionAlertOpensTheStoreOnlyWhenConfirmed() throws Exception {
		server.getStore().announceVersion("1.1");
		MainActivity main = home(null);

		AlertDialog alert = versionAlert();
		assertEquals("有新版本1.1请先更新!", shadowOf(alert).getMessage().toString());
		// Cancelling must start nothing; idling the looper first runs any work the cancel posted.
		alert.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());

		MainActivity again = home(null);
		alert = versionAlert();
		// Confirming opens an ACTION_VIEW whose URI contains the app's package name.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(again).getNextStartedActivity();
		assertNotNull(store);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().contains("com.rc.mobile.daishifeier"));
	}

	@Test
	public void aNewerVersionWithMoreDottedPartsIsOfferedToo() throws Exception {
		// A version with three dotted parts must still be offered, so the comparison does not stop
		// at two parts.
		server.getStore().announceVersion("1.0.1");
		home(null);
		assertEquals("有新版本1.0.1请先更新!", shadowOf(versionAlert()).getMessage().toString());
	}

	/** 等到版本提示框（不是加载框）弹出 */
	private static AlertDialog versionAlert() throws Exception {
		// ProgressDialog is itself an AlertDialog, so loading dialogs are excluded explicitly, and
		// the alert must be showing, not just created.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
