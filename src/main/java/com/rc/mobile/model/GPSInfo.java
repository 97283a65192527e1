/*
 * Location record that keeps latitude and longitude as text and the time as a long.
 */
package com.rc.mobile.model;

/**
 * GPS 定位记录（数据库表 GPSInfo），time 与基站记录的时间相同
 */
public class GPSInfo extends EntityBase {

	private String latitude;
	private String longitude;
	private long time;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * time has a setter but no getter, so this class cannot read it back.
	 */
	public void setTime(long time) {
		this.time = time;
	}
}
