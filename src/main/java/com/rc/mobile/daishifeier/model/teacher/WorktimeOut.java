/*
 * Holds one record's objid, starttime, endtime, userdate, createtime and sortno as a plain bean
 * whose setters store values unchanged.
 */
package com.rc.mobile.daishifeier.model.teacher;

import com.rc.mobile.model.EntityBase;

public class WorktimeOut extends EntityBase {
	private String objid;
	/**
	 * Matches SelftimeOut field for field, except that userdate takes the place of donedate.
	 * Nothing checks the order of starttime and endtime.
	 */
	private String starttime;
	private String endtime;
	private String userdate;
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
	public String getUserdate() {
		return userdate;
	}
	public void setUserdate(String userdate) {
		this.userdate = userdate;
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
