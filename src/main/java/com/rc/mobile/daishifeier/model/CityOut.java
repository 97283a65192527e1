package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

/**
 * 推广城市（数据库表 CityOut）
 */
public class CityOut extends EntityBase {

	private String objid;
	private String name;
	private int sortno;

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSortno() {
		return sortno;
	}

	public void setSortno(int sortno) {
		this.sortno = sortno;
	}
}
