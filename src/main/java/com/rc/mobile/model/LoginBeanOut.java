/*
 * Login result whose fields can only be read, since only getters exist. openpush, qiandaopush,
 * hasqiandao, usertype and jifen are ints, so any of them left unfilled reads as 0, which cannot
 * be told apart from a real 0.
 */
package com.rc.mobile.model;

/**
 * 登录及用户信息返回
 */
public class LoginBeanOut extends EntityBase {

	private String token;
	private String cnname;
	private int openpush;
	private int qiandaopush;
	private String headurl;
	private int hasqiandao;
	private int usertype;
	private int jifen;

	public String getToken() {
		return token;
	}

	public String getCnname() {
		return cnname;
	}

	public int getOpenpush() {
		return openpush;
	}

	public int getQiandaopush() {
		return qiandaopush;
	}

	public String getHeadurl() {
		return headurl;
	}

	public int getHasqiandao() {
		return hasqiandao;
	}

	public int getUsertype() {
		return usertype;
	}

	public int getJifen() {
		return jifen;
	}
}
