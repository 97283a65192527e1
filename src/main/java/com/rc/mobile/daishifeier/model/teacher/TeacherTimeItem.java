/*
 * Both strings have getters only, so code outside cannot change an item once it has been filled.
 */
package com.rc.mobile.daishifeier.model.teacher;

import com.rc.mobile.model.EntityBase;

/**
 * 美容师可预约时间项，key 为提交用的值，value 为显示文字
 */
public class TeacherTimeItem extends EntityBase {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
