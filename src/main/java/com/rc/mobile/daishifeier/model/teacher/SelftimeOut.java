/*
 * Holds one record's objid, starttime, endtime, donedate, createtime and sortno, each stored and
 * returned unchanged through a getter and setter pair.
 */
package com.rc.mobile.daishifeier.model.teacher;

import com.rc.mobile.model.EntityBase;

public class SelftimeOut extends EntityBase {
	private String objid;
	/**
	 * starttime and endtime are separate text values, and nothing here checks that one precedes
	 * the other or that either can be parsed.
	 */
	private String starttime;
	private String endtime;
	private String donedate;
	private String createtime;
	/**
	 * sortno defaults to 0 when never set.
	 */
	private int sortno;
	
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getDonedate() {
		return donedate;
	}
	public void setDonedate(String donedate) {
		this.donedate = donedate;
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
