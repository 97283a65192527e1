/*
 * Write-only request with the start time, end time and donedate of a self-use period, each a plain
 * string set by the caller.
 */
package com.rc.mobile.daishifeier.model.teacher;

import com.rc.mobile.model.EntityBase;

/**
 * 提交自用时间
 */
public class SelftimeSubmit extends EntityBase {

	private String starttime;
	private String endtime;
	private String donedate;

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setDonedate(String donedate) {
		this.donedate = donedate;
	}
}
