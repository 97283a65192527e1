/*
 * Key/value configuration record; the key can only be set here, while the value can be both read
 * and written.
 */
package com.rc.mobile.model;

/**
 * 全局配置键值（数据库表 GlobalConfig）
 */
public class GlobalConfig extends EntityBase {

	private String key;
	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
