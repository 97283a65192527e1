package com.rc.mobile.model;

/**
 * 推送服务绑定信息，随登录放在 reserved 中
 */
public class PushSignIn extends EntityBase {

	private String appid;
	private String channelid;
	private String userid;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
