/*
 * Mutable cell record with a getter and a setter for every field: MCC and MNC as text, LAC and CID
 * as ints, a radio type string and a long time. The int fields and time default to 0 when not set,
 * which cannot be told apart from a real 0.
 */
package com.rc.mobile.model;

/**
 * 信号基站记录（数据库表 SCellInfo）
 */
public class SCellInfo extends EntityBase {

	private String MCC;
	private String MNC;
	private int LAC;
	private int CID;
	private String radioType;
	private long time;

	public String getMCC() {
		return MCC;
	}

	public void setMCC(String MCC) {
		this.MCC = MCC;
	}

	public String getMNC() {
		return MNC;
	}

	public void setMNC(String MNC) {
		this.MNC = MNC;
	}

	public int getLAC() {
		return LAC;
	}

	public void setLAC(int LAC) {
		this.LAC = LAC;
	}

	public int getCID() {
		return CID;
	}

	public void setCID(int CID) {
		this.CID = CID;
	}

	public String getRadioType() {
		return radioType;
	}

	public void setRadioType(String radioType) {
		this.radioType = radioType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
