/*
 * Carries one record's values as a plain bean extending EntityBase: every private field has a
 * getter and a setter that only read or assign it, with no validation, conversion or side effects.
 * Most values are text, a few are int, and one is a list of ServiceItemOut objects. Nothing is
 * derived from other fields, so each getter returns exactly what was last set, or the field's
 * initial value.
 */
package com.rc.mobile.daishifeier.model.teacher;

import com.rc.mobile.daishifeier.model.ServiceItemOut;
import com.rc.mobile.model.EntityBase;

import java.util.List;

public class MeirongTeacher extends EntityBase {
	/**
	 * Every String field without an initializer starts as null. No setter checks, trims or parses
	 * its argument, so null, empty or malformed text is stored as given.
	 */
	private String objid;
	private String companyname;
	private String type;
	private String personname;
	private String telphone;
	private String email;
	private String hideme;
	private String registertime;
	private String bandingtime;
	private String address;
	/**
	 * jingdu and weidu are held as text like the other String fields and no arithmetic is done on
	 * them here, so a caller computing with them must parse them itself.
	 */
	private String jingdu;
	private String weidu;
	private String pingjunjiage;
	private String xingji;
	private String pingfen;
	/**
	 * donetimes and tousutimes are String while the count fields below are int, so code moving
	 * values between these kinds must convert them.
	 */
	private String donetimes;
	private String tousutimes;
	private String guimo;
	/**
	 * Defaults to 0 when never set.
	 */
	private int sortno;//排序
	private String savedtimes;//收藏次数
	private String headurl;
	/**
	 * juli is an int, so only whole numbers can be stored. It defaults to 0, which cannot be told
	 * apart from an explicitly stored 0.
	 */
	private int juli;
	/**
	 * The explicit 0 matches Java's default for int. These counts are independent fields, and no
	 * total is kept or checked against them.
	 */
	private int haopingcount = 0;
	private int zhongpingcount = 0;
	private int chapingcount = 0;
	/**
	 * These three start as non-null strings, unlike pingfen, so on a fresh object their getters
	 * return a non-null value until a setter stores null.
	 */
	private String zhuanyepingfen = "";
	private String shoushipingfen = "";
	private String goutongpingfen = "";
	/**
	 * hassaved is an int starting at 0, and its setter does not limit it to particular values.
	 */
	private int hassaved = 0;
	
	/**
	 * Starts as null rather than an empty list, so callers must check for null before iterating.
	 */
	private List<ServiceItemOut> listService;
	
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPersonname() {
		return personname;
	}
	public void setPersonname(String personname) {
		this.personname = personname;
	}
	public String getTelphone() {
		return telphone;
	}
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getHideme() {
		return hideme;
	}
	public void setHideme(String hideme) {
		this.hideme = hideme;
	}
	public String getRegistertime() {
		return registertime;
	}
	public void setRegistertime(String registertime) {
		this.registertime = registertime;
	}
	public String getBandingtime() {
		return bandingtime;
	}
	public void setBandingtime(String bandingtime) {
		this.bandingtime = bandingtime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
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
	public String getPingjunjiage() {
		return pingjunjiage;
	}
	public void setPingjunjiage(String pingjunjiage) {
		this.pingjunjiage = pingjunjiage;
	}
	public String getXingji() {
		return xingji;
	}
	public void setXingji(String xingji) {
		this.xingji = xingji;
	}
	public String getPingfen() {
		return pingfen;
	}
	public void setPingfen(String pingfen) {
		this.pingfen = pingfen;
	}
	public String getDonetimes() {
		return donetimes;
	}
	public void setDonetimes(String donetimes) {
		this.donetimes = donetimes;
	}
	public String getTousutimes() {
		return tousutimes;
	}
	public void setTousutimes(String tousutimes) {
		this.tousutimes = tousutimes;
	}
	public String getGuimo() {
		return guimo;
	}
	public void setGuimo(String guimo) {
		this.guimo = guimo;
	}
	public int getSortno() {
		return sortno;
	}
	public void setSortno(int sortno) {
		this.sortno = sortno;
	}
	public String getSavedtimes() {
		return savedtimes;
	}
	public void setSavedtimes(String savedtimes) {
		this.savedtimes = savedtimes;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public int getHaopingcount() {
		return haopingcount;
	}
	public void setHaopingcount(int haopingcount) {
		this.haopingcount = haopingcount;
	}
	public int getZhongpingcount() {
		return zhongpingcount;
	}
	public void setZhongpingcount(int zhongpingcount) {
		this.zhongpingcount = zhongpingcount;
	}
	public int getChapingcount() {
		return chapingcount;
	}
	public void setChapingcount(int chapingcount) {
		this.chapingcount = chapingcount;
	}
	public String getZhuanyepingfen() {
		return zhuanyepingfen;
	}
	public void setZhuanyepingfen(String zhuanyepingfen) {
		this.zhuanyepingfen = zhuanyepingfen;
	}
	public String getShoushipingfen() {
		return shoushipingfen;
	}
	public void setShoushipingfen(String shoushipingfen) {
		this.shoushipingfen = shoushipingfen;
	}
	public String getGoutongpingfen() {
		return goutongpingfen;
	}
	public void setGoutongpingfen(String goutongpingfen) {
		this.goutongpingfen = goutongpingfen;
	}
	public List<ServiceItemOut> getListService() {
		return listService;
	}
	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list, or to the one
	 * returned by getListService, are seen by every holder of it.
	 */
	public void setListService(List<ServiceItemOut> listService) {
		this.listService = listService;
	}
	public int getJuli() {
		return juli;
	}
	public void setJuli(int juli) {
		this.juli = juli;
	}
	public int getHassaved() {
		return hassaved;
	}
	public void setHassaved(int hassaved) {
		this.hassaved = hassaved;
	}
}
