/*
 * Extends the feedback submission with one extra text field, sendcontent, which can only be read.
 */
package com.rc.mobile.model;

/**
 * 留言咨询：内容、姓名和电话同意见反馈，sendcontent 为回复内容
 */
public class LiuyanSubmit extends SuggestionSubmit {

	private String sendcontent;

	public String getSendcontent() {
		return sendcontent;
	}
}
