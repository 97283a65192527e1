/*
 * Registration request with five text fields that can only be written; any setter not called
 * leaves its field null. The setters store values as given, with no validation or transformation.
 */
package com.rc.mobile.model;

/**
 * 手机注册请求
 */
public class RegisterIn extends EntityBase {

	private String nickname;
	private String phoneno;
	private String password;
	private String smscode;
	private String deviceid;

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
}
