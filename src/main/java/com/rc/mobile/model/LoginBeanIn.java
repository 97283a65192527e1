/*
 * Login request holder with eleven text fields that can only be written: each has a setter and
 * none has a getter. The caller fills the fields it has, and any field it skips stays null. The
 * setters store values as given, with no checks or conversion, so the version code is also kept as
 * a string.
 */
package com.rc.mobile.model;

/**
 * 登录请求
 */
public class LoginBeanIn extends EntityBase {

	private String username;
	private String password;
	private String deskey;
	private String smscode;
	private String clientversioncode;
	private String clientversionname;
	private String deviceid;
	private String osname;
	private String simcardid;
	private String jingdu;
	private String weidu;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDeskey(String deskey) {
		this.deskey = deskey;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}

	public void setClientversioncode(String clientversioncode) {
		this.clientversioncode = clientversioncode;
	}

	public void setClientversionname(String clientversionname) {
		this.clientversionname = clientversionname;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setOsname(String osname) {
		this.osname = osname;
	}

	public void setSimcardid(String simcardid) {
		this.simcardid = simcardid;
	}

	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}

	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}
}
