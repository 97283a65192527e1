/*
 * Update information that can only be read here: none of the fields has a setter, so they are
 * filled from outside this class.
 */
package com.rc.mobile.model;

/**
 * 应用更新信息
 */
public class AppUpdate extends EntityBase {

	private int versionCode;
	private String versionName;
	private String forceUpdate;
	private String menuName;
	private String md5;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public String getMenuName() {
		return menuName;
	}

	public String getMd5() {
		return md5;
	}
}
