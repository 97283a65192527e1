/*
 * Write-only recruitment sign-up form with name, phoneno, city, workage, asktime and hasdone. All
 * six fields are strings with setters only, so numeric or yes/no answers travel as text.
 */
package com.rc.mobile.daishifeier.model.teacher;

import com.rc.mobile.model.EntityBase;

/**
 * 提交招聘报名
 */
public class SubmitZhaopin extends EntityBase {

	private String name;
	private String phoneno;
	private String city;
	private String workage;
	private String asktime;
	private String hasdone;

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setWorkage(String workage) {
		this.workage = workage;
	}

	public void setAsktime(String asktime) {
		this.asktime = asktime;
	}

	public void setHasdone(String hasdone) {
		this.hasdone = hasdone;
	}
}
