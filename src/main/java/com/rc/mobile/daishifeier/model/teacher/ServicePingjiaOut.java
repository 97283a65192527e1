/*
 * Holds one ServicePingjiaOut record as a plain bean extending EntityBase. It stores three score
 * texts, a type, a description, several service fields, a creation time, a sort number, and the
 * evaluator and teacher fields. Each value is set and read through a getter and setter pair that
 * does no checking or conversion.
 */
package com.rc.mobile.daishifeier.model.teacher;

import com.rc.mobile.model.EntityBase;

public class ServicePingjiaOut extends EntityBase {
	private String objid;
	/**
	 * The three score fields are text and share their names and type with MeirongTeacher's fields,
	 * so values can be copied between the two without conversion. No range is enforced on them.
	 */
	private String zhuanyepingfen;
	private String goutongpingfen;
	private String shoushipingfen;
	/**
	 * pingjialeixing is free text, and no set of allowed values is checked here.
	 */
	private String pingjialeixing;
	private String miaoshu;
	private String fuwutupian;
	private String fuwumingcheng;
	private String fuwubianhao;
	/**
	 * fuwuid, fuwubianhao and fuwumingcheng are independent fields, and nothing keeps them
	 * consistent with one another.
	 */
	private String fuwuid;
	private String createtime;
	/**
	 * sortno is the only int field and defaults to 0 when never set, while every other field
	 * starts as null.
	 */
	private int sortno;
	private String pingjiapersonheader;//评价人头像
	private String pingjiapersonphone;//评价人电话
	/**
	 * teacherid is stored separately from teachername, so updating one does not change the other.
	 */
	private String teacherid;//教师ID
	private String teachername;//教师 名称
	
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getZhuanyepingfen() {
		return zhuanyepingfen;
	}
	public void setZhuanyepingfen(String zhuanyepingfen) {
		this.zhuanyepingfen = zhuanyepingfen;
	}
	public String getGoutongpingfen() {
		return goutongpingfen;
	}
	public void setGoutongpingfen(String goutongpingfen) {
		this.goutongpingfen = goutongpingfen;
	}
	public String getShoushipingfen() {
		return shoushipingfen;
	}
	public void setShoushipingfen(String shoushipingfen) {
		this.shoushipingfen = shoushipingfen;
	}
	public String getPingjialeixing() {
		return pingjialeixing;
	}
	public void setPingjialeixing(String pingjialeixing) {
		this.pingjialeixing = pingjialeixing;
	}
	public String getMiaoshu() {
		return miaoshu;
	}
	public void setMiaoshu(String miaoshu) {
		this.miaoshu = miaoshu;
	}
	public String getFuwutupian() {
		return fuwutupian;
	}
	public void setFuwutupian(String fuwutupian) {
		this.fuwutupian = fuwutupian;
	}
	public String getFuwumingcheng() {
		return fuwumingcheng;
	}
	public void setFuwumingcheng(String fuwumingcheng) {
		this.fuwumingcheng = fuwumingcheng;
	}
	public String getFuwubianhao() {
		return fuwubianhao;
	}
	public void setFuwubianhao(String fuwubianhao) {
		this.fuwubianhao = fuwubianhao;
	}
	public String getFuwuid() {
		return fuwuid;
	}
	public void setFuwuid(String fuwuid) {
		this.fuwuid = fuwuid;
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
	public String getPingjiapersonheader() {
		return pingjiapersonheader;
	}
	public void setPingjiapersonheader(String pingjiapersonheader) {
		this.pingjiapersonheader = pingjiapersonheader;
	}
	public String getPingjiapersonphone() {
		return pingjiapersonphone;
	}
	public void setPingjiapersonphone(String pingjiapersonphone) {
		this.pingjiapersonphone = pingjiapersonphone;
	}
	public String getTeacherid() {
		return teacherid;
	}
	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}
	public String getTeachername() {
		return teachername;
	}
	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}
}
