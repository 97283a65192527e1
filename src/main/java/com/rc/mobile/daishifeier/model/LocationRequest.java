/*
 * Write-only request holding the jingdu and weidu strings for a position lookup; it has setters
 * only.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

/**
 * 按经纬度请求位置信息
 */
public class LocationRequest extends EntityBase {

	private String jingdu;
	private String weidu;

	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}

	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}
}
