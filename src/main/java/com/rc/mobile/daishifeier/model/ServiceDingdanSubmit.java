/*
 * Write-only form for a service order: the chosen service, an optional youhuiquan id and price,
 * the teacher, the date and time, the address, the pay type and the position. Every field is a
 * String, so amounts and coordinates travel as text. The class has no getters and is filled
 * through its setters.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

/**
 * 提交服务订单
 */
public class ServiceDingdanSubmit extends EntityBase {

	private String serviceid;
	private String youhuiquanid;
	private String youhuiquanprice;
	private String teacherid;
	private String donedate;
	private String donetime;
	private String address;
	private String paytype;
	private String jingdu;
	private String weidu;

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public void setYouhuiquanid(String youhuiquanid) {
		this.youhuiquanid = youhuiquanid;
	}

	public void setYouhuiquanprice(String youhuiquanprice) {
		this.youhuiquanprice = youhuiquanprice;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public void setDonedate(String donedate) {
		this.donedate = donedate;
	}

	public void setDonetime(String donetime) {
		this.donetime = donetime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}

	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}
}
