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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDeskey() {
		return deskey;
	}

	public void setDeskey(String deskey) {
		this.deskey = deskey;
	}

	public String getSmscode() {
		return smscode;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}

	public String getClientversioncode() {
		return clientversioncode;
	}

	public void setClientversioncode(String clientversioncode) {
		this.clientversioncode = clientversioncode;
	}

	public String getClientversionname() {
		return clientversionname;
	}

	public void setClientversionname(String clientversionname) {
		this.clientversionname = clientversionname;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getOsname() {
		return osname;
	}

	public void setOsname(String osname) {
		this.osname = osname;
	}

	public String getSimcardid() {
		return simcardid;
	}

	public void setSimcardid(String simcardid) {
		this.simcardid = simcardid;
	}

	public String getJingdu() {
		return jingdu;
	}

	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}

	public String getWeidu() {
		return weidu;
	}

	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}
}
