/*
 * Holds one home-page scroll image: id, title, image URL, link type and value, creation time and
 * sort number, all readable and writable. Every field is a String or an int, so DBBase.createTable
 * would turn each one into a text or integer column of a table named FirstScrollOut.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

/**
 * 首页滚动图（数据库表 FirstScrollOut），type 为 url、service、product、servicetype 或 producttype，value 为对应的值
 */
public class FirstScrollOut extends EntityBase {

	private String objid;
	private String title;
	private String imageurl;
	private String type;
	private String value;
	private String createtime;
	/**
	 * An int, so it becomes an integer column and SQL ordering on it is numeric.
	 */
	private int sortno;

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getSortno() {
		return sortno;
	}

	public void setSortno(int sortno) {
		this.sortno = sortno;
	}
}
