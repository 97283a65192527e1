/*
 * Checks that the package's launch intent resolves to MainActivity, that the started home screen
 * shows its header title, and that starting it launches the splash screen next.
 */
package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.rc.mobile.BackendTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends BackendTestBase {

	@Test
	public void launcherShowsTheHomeScreenWithTheSplashOnTop() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.rc.mobile.daishifeier");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		assertEquals("黛诗菲尔", ((TextView) main.findViewById(R.id.txtvi_main_header_back_title)).getText().toString());
		// MainActivity starts the splash itself during setup, so the test reads it from the
		// started-activity queue instead of building it.
		Intent splash = shadowOf(main).getNextStartedActivity();
		assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
	}
}
