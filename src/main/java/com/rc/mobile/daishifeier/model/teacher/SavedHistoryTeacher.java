/*
 * Read-only row for a user who saved a teacher, holding nickname, phone number and save time, all
 * as strings.
 */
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

	public String getPhoneno() {
		return phoneno;
	}

	public String getSavetime() {
		return savetime;
	}
}
