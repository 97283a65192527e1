/*
 * Write-only request with start time, end time and userdate strings for a working period; it has
 * the same shape as SelftimeSubmit apart from the date field name.
 */
package com.rc.mobile.daishifeier.model.teacher;

import com.rc.mobile.model.EntityBase;

/**
 * 提交工作时间
 */
public class WorktimeSubmit extends EntityBase {

	private String starttime;
	private String endtime;
	private String userdate;

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setUserdate(String userdate) {
		this.userdate = userdate;
	}
}
