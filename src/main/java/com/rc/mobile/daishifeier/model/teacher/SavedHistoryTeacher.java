package com.rc.mobile.daishifeier.model.teacher;

import com.rc.mobile.model.EntityBase;

/**
 * 收藏过美容师的用户
 */
public class SavedHistoryTeacher extends EntityBase {

	private String nickname;
	private String phoneno;
	private String savetime;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoneno() {
		return phoneno;
	}

	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}

	public String getSavetime() {
		return savetime;
	}

	public void setSavetime(String savetime) {
		this.savetime = savetime;
	}
}
