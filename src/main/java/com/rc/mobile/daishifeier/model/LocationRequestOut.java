/*
 * Read-only result of a position lookup holding a city and an address, with getters only.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

/**
 * 服务器返回的位置信息
 */
public class LocationRequestOut extends EntityBase {

	private String city;
	private String address;

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}
}
