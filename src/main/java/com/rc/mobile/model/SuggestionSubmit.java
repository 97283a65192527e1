/*
 * Feedback submission in which only content can be read back, while username and telphone can only
 * be written. LiuyanSubmit inherits all three fields.
 */
package com.rc.mobile.model;

/**
 * 意见反馈
 */
public class SuggestionSubmit extends EntityBase {

	private String content;
	private String username;
	private String telphone;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
}
