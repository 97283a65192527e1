/*
 * Supplies an Application built on FrontiaApplication, adding nothing beyond the parent's startup.
 */
package com.rc.mobile.baidupush;

import com.baidu.frontia.FrontiaApplication;

/**
 * 百度云推送使用的Application
 *
 */
public class DemoApplication extends FrontiaApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
