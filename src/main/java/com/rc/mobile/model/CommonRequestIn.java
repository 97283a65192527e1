/*
 * Request holder for two text fields that are set through setters; the class provides no getters.
 */
package com.rc.mobile.model;

/**
 * 通用请求参数：objid 与 username 随接口不同而含义不同
 */
public class CommonRequestIn extends EntityBase {

	private String objid;
	private String username;

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
