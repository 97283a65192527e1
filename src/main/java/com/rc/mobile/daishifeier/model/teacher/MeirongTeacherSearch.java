/*
 * Teacher search conditions, set one by one through setters: search type and keyword, city name,
 * position, the int sort fields julisort, jiagesort and xingjisort, a service id, date and time
 * strings, and an OS type string.
 */
package com.rc.mobile.daishifeier.model.teacher;

import com.rc.mobile.model.EntityBase;

/**
 * 美容师搜索条件
 */
public class MeirongTeacherSearch extends EntityBase {

	private int searchtype;
	private String searchkeyword;
	private String cityname;
	private String jingdu;
	private String weidu;
	private int julisort;
	private int jiagesort;
	private int xingjisort;
	private String serviceid;
	private String datestr;
	private String timestr;
	private String ostype;

	public void setSearchtype(int searchtype) {
		this.searchtype = searchtype;
	}

	/**
	 * This is the only getter, so the keyword is the one condition that other code can read back
	 * from the object.
	 */
	public String getSearchkeyword() {
		return searchkeyword;
	}

	public void setSearchkeyword(String searchkeyword) {
		this.searchkeyword = searchkeyword;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}

	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}

	public void setJulisort(int julisort) {
		this.julisort = julisort;
	}

	public void setJiagesort(int jiagesort) {
		this.jiagesort = jiagesort;
	}

	public void setXingjisort(int xingjisort) {
		this.xingjisort = xingjisort;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public void setDatestr(String datestr) {
		this.datestr = datestr;
	}

	public void setTimestr(String timestr) {
		this.timestr = timestr;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}
}
