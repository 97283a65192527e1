/*
 * Plain holder for one position, stored as text. LocationServiceBaiduImpl fills both fields with
 * String.valueOf of the double coordinates, so a value looks like "12.5".
 */
package com.rc.mobile.module.gps;

/**
 * 定位结果：经度、纬度，以文本形式保存
 */
public class LocationInfo {

	private String longitude;
	private String latitude;

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
