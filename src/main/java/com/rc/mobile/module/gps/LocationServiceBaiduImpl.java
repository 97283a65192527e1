/*
 * Runs single location fixes through the platform LocationManager. createService gets the manager,
 * and startService marks the service started and begins a fix; suspendService and resumeService
 * stop and restart the fix, and closeService stops it and clears started. A fix registers one
 * listener on every enabled provider among network and GPS, then arms a timeout on the main-thread
 * handler. The fix ends on the first location or on the timeout. Both endings go through
 * stopLocate, which cancels the timeout and removes updates, so each fix reports exactly one
 * outcome. Updates and the timeout both run on the main looper, so the flags are never changed
 * concurrently.
 */
package com.rc.mobile.module.gps;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位服务，使用系统的 LocationManager（网络定位和 GPS）。
 * 每次 startService 或 resumeService 开始一次定位：先调用 onProcessInfo，
 * 取得第一个位置后调用 onReceive，没有可用的定位方式或超时未取得位置则调用 onError。
 */
public class LocationServiceBaiduImpl implements LocationService {

	/** 一次定位最长等待时间（毫秒） */
	private static final long LOCATE_TIMEOUT = 30000;

	private LocationManager locationManager;
	private ResoftLocationListener resoftLocationListener;
	/**
	 * Set by startService and cleared only by closeService; it decides whether suspendService and
	 * resumeService act.
	 */
	private boolean started = false;
	/**
	 * True only from a successful request until the first fix, the timeout or a stop; it guards
	 * against callbacks that arrive late.
	 */
	private boolean locating = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// An update that arrives after the fix has ended, such as one already queued from the
			// second provider, is ignored.
			if (!locating) {
				return;
			}
			// Stopping before reporting means a listener that calls resumeService inside onReceive
			// starts from a clean state, and a later update cannot report a second time.
			stopLocate();
			LocationInfo locationInfo = new LocationInfo();
			locationInfo.setLongitude(String.valueOf(location.getLongitude()));
			locationInfo.setLatitude(String.valueOf(location.getLatitude()));
			if (resoftLocationListener != null) {
				resoftLocationListener.onReceive(locationInfo);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			// If a location arrived first, locating is already false, so this does nothing; the
			// runnable has also been removed in that case.
			if (locating) {
				stopLocate();
				error("定位超时");
			}
		}
	};

	@Override
	public boolean createService(Activity activity) {
		locationManager = (LocationManager) activity.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// Returns false when the system provides no location service, and startService then
		// refuses to run.
		return locationManager != null;
	}

	@Override
	public boolean startService() {
		if (locationManager == null) {
			return false;
		}
		started = true;
		// The result comes from locate and is false when no provider could be registered.
		return locate();
	}

	@Override
	public boolean suspendService() {
		if (!started) {
			return false;
		}
		// Suspending while no fix is running only cancels the timeout.
		stopLocate();
		return true;
	}

	@Override
	public boolean resumeService() {
		if (!started) {
			return false;
		}
		return locate();
	}

	@Override
	public boolean closeService() {
		stopLocate();
		started = false;
		return true;
	}

	@Override
	public boolean isStarted() {
		return started;
	}

	@Override
	public boolean registerLocationListener(ResoftLocationListener listener) {
		this.resoftLocationListener = listener;
		return true;
	}

	/**
	 * 开始一次定位，在已开启的定位方式上等待第一个位置
	 */
	private boolean locate() {
		// Any running fix is cancelled first, so repeated resumeService calls never stack
		// listeners or timeouts.
		stopLocate();
		if (resoftLocationListener != null) {
			resoftLocationListener.onProcessInfo("正在定位...");
		}
		boolean requested = false;
		try {
			String[] providers = { LocationManager.NETWORK_PROVIDER,
					LocationManager.GPS_PROVIDER };
			// Both providers may be registered, and whichever delivers first wins. A minimum time
			// and distance of 0 ask for updates as soon as possible.
			for (String provider : providers) {
				if (locationManager.getProvider(provider) != null
						&& locationManager.isProviderEnabled(provider)) {
					locationManager.requestLocationUpdates(provider, 0, 0,
							locationListener, Looper.getMainLooper());
					requested = true;
				}
			}
		} catch (SecurityException e) {
			// A provider registered before the exception, for example network before GPS throws,
			// is removed here directly. stopLocate would skip it, because locating is still false
			// at this point.
			locationManager.removeUpdates(locationListener);
			error("没有定位权限");
			return false;
		}
		if (!requested) {
			error("没有可用的定位方式");
			return false;
		}
		// locating is set only after registration succeeds, so stopLocate knows there are updates
		// to remove.
		locating = true;
		// After 30000 ms with no location, timeoutRunnable ends the fix and reports a timeout.
		handler.postDelayed(timeoutRunnable, LOCATE_TIMEOUT);
		return true;
	}

	private void stopLocate() {
		handler.removeCallbacks(timeoutRunnable);
		if (locating) {
			locating = false;
			locationManager.removeUpdates(locationListener);
		}
	}

	private void error(String message) {
		if (resoftLocationListener != null) {
			resoftLocationListener.onError(message);
		}
	}
}
