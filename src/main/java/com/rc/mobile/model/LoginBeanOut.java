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

	public void setToken(String token) {
		this.token = token;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public int getOpenpush() {
		return openpush;
	}

	public void setOpenpush(int openpush) {
		this.openpush = openpush;
	}

	public int getQiandaopush() {
		return qiandaopush;
	}

	public void setQiandaopush(int qiandaopush) {
		this.qiandaopush = qiandaopush;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public int getHasqiandao() {
		return hasqiandao;
	}

	public void setHasqiandao(int hasqiandao) {
		this.hasqiandao = hasqiandao;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public int getJifen() {
		return jifen;
	}

	public void setJifen(int jifen) {
		this.jifen = jifen;
	}
}
