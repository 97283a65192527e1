// Host that starts the app here (not part of the app): Robolectric in place of a device.
package com.rc.mobile.server;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.FirstScrollOut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 启动 App：先在本机启动后台替身（端口取系统属性 backend.port，默认空闲端口），
 * 再在 Robolectric 中打开清单里的启动页，打印首页显示的内容。
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start(Integer.parseInt(System.getProperty("backend.port", "0")));
		Global.serverurl = server.getUrl();
		System.out.println("Backend stand-in running at " + server.getUrl());

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("Home screen: " + ((TextView) main.findViewById(R.id.txtvi_main_header_back_title)).getText());
		for (Object banner : (List<?>) main.settingBo.search(FirstScrollOut.class)) {
			System.out.println("  banner: " + ((FirstScrollOut) banner).getTitle());
		}
		server.stop();
	}
}
