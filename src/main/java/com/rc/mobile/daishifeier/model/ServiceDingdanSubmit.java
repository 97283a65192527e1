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

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getYouhuiquanid() {
		return youhuiquanid;
	}

	public void setYouhuiquanid(String youhuiquanid) {
		this.youhuiquanid = youhuiquanid;
	}

	public String getYouhuiquanprice() {
		return youhuiquanprice;
	}

	public void setYouhuiquanprice(String youhuiquanprice) {
		this.youhuiquanprice = youhuiquanprice;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getDonedate() {
		return donedate;
	}

	public void setDonedate(String donedate) {
		this.donedate = donedate;
	}

	public String getDonetime() {
		return donetime;
	}

	public void setDonetime(String donetime) {
		this.donetime = donetime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getJingdu() {
		return jingdu;
	}

	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}

	public String getWeidu() {
		return weidu;
	}

	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}
}
