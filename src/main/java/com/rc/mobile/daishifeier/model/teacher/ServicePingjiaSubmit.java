/*
 * Carries three score texts, a pingjialeixing, a miaoshu and a dingdanid, each stored unchanged by
 * its setter and returned as is by its getter.
 */
package com.rc.mobile.daishifeier.model.teacher;

import com.rc.mobile.model.EntityBase;

public class ServicePingjiaSubmit extends EntityBase {
	/**
	 * Unlike ServicePingjiaOut, this class holds no objid, createtime or sortno, so any such
	 * values come from outside this object. Scores stay text and are not range-checked.
	 */
	private String zhuanyepingfen;
	private String goutongpingfen;
	private String shoushipingfen;
	private String pingjialeixing;
	private String miaoshu;
	/**
	 * Nothing here checks that dingdanid is set before the object is used.
	 */
	private String dingdanid;
	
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
	public String getDingdanid() {
		return dingdanid;
	}
	public void setDingdanid(String dingdanid) {
		this.dingdanid = dingdanid;
	}
}
