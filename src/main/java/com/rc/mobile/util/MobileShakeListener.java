package com.rc.mobile.util;

/**
 * 摇一摇监听。BaseActivity 只在销毁时调用 stop()，没有页面注册监听，所以没有要停止的传感器。
 */
public class MobileShakeListener {

	/**
	 * 停止监听
	 */
	public void stop() {
	}
}
