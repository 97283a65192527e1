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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneno() {
		return phoneno;
	}

	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getWorkage() {
		return workage;
	}

	public void setWorkage(String workage) {
		this.workage = workage;
	}

	public String getAsktime() {
		return asktime;
	}

	public void setAsktime(String asktime) {
		this.asktime = asktime;
	}

	public String getHasdone() {
		return hasdone;
	}

	public void setHasdone(String hasdone) {
		this.hasdone = hasdone;
	}
}
