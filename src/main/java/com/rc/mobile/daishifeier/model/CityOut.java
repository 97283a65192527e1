/*
 * Entity for a promoted city with an id, a name and a sort key; only the id and name have getters.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

/**
 * 推广城市（数据库表 CityOut）
 */
public class CityOut extends EntityBase {

	private String objid;
	private String name;
	/** 城市列表按它排序 */
	private int sortno;

	public String getObjid() {
		return objid;
	}

	public String getName() {
		return name;
	}
}
