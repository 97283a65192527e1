package com.rc.mobile.model;

/**
 * 留言咨询，sendcontent 为回复内容
 */
public class LiuyanSubmit extends EntityBase {

	private String content;
	private String username;
	private String telphone;
	private String sendcontent;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getSendcontent() {
		return sendcontent;
	}

	public void setSendcontent(String sendcontent) {
		this.sendcontent = sendcontent;
	}
}
