/*
 * Holder for three push-binding identifiers that can only be written: all are set through setters
 * and none is read back through this class.
 */
package com.rc.mobile.model;

/**
 * 推送服务绑定信息，随登录放在 reserved 中
 */
public class PushSignIn extends EntityBase {

	private String appid;
	private String channelid;
	private String userid;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
