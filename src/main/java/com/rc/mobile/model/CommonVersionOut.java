/*
 * Response holder for a single version string, which can be read through its getter.
 */
package com.rc.mobile.model;

/**
 * 服务器上的最新版本号
 */
public class CommonVersionOut extends EntityBase {

	private String version;

	public String getVersion() {
		return version;
	}
}
