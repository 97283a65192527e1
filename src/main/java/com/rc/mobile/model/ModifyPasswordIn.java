/*
 * Password change request. type is the only field that can be read back, so code can branch on it
 * once the object is filled. type is an int and stays 0 until setType is called. The other four
 * fields can only be written, and any left unset stay null.
 */
package com.rc.mobile.model;

/**
 * 修改密码请求，type 为 1 时通过邮箱找回
 */
public class ModifyPasswordIn extends EntityBase {

	private int type;
	private String username;
	private String smscode;
	private String password;
	private String email;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
