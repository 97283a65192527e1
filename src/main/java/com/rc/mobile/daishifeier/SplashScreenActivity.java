/*
 * Shows a full-screen title view and closes itself after SPLASH_TIME milliseconds, uncovering the
 * activity beneath it.
 */
package com.rc.mobile.daishifeier;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;

/**
 * 启动画面：MainActivity启动时盖在首页上，停留片刻后自己关闭，露出首页
 */
public class SplashScreenActivity extends BaseActivity {

	/**
	 * A value of 2000 ms means finish runs two seconds after onCreate.
	 */
	private static final int SPLASH_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView txtviName = new TextView(this);
		txtviName.setText(R.string.app_name);
		txtviName.setTextSize(32);
		txtviName.setTextColor(Color.WHITE);
		txtviName.setGravity(Gravity.CENTER);
		txtviName.setBackgroundColor(0xFFE8457A);
		setContentView(txtviName);
		// A Handler created in onCreate is tied to the main looper, so finish runs on the UI
		// thread once the delay has passed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SPLASH_TIME);
	}
}
