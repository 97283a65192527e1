/*
 * Pairs a query string with its version; the query string can be set but cannot be read back
 * through this class.
 */
package com.rc.mobile.model;

/**
 * 查询数据的版本（数据库表 DataVersion）
 */
public class DataVersion extends EntityBase {

	private String queryString;
	private String version;

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
