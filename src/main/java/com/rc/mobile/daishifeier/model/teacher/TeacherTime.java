/*
 * Groups TeacherTimeItem objects into seven separate lists, data1 through data7, each exposed
 * through a getter and a setter that contain no logic.
 */
package com.rc.mobile.daishifeier.model.teacher;

import com.rc.mobile.model.EntityBase;

import java.util.ArrayList;
import java.util.List;

public class TeacherTime extends EntityBase {
	/**
	 * Each list starts empty rather than null, so on a fresh object callers can add to or iterate
	 * any of them without a null check. A setter can still replace a list with null.
	 */
	private List<TeacherTimeItem> data1 = new ArrayList<TeacherTimeItem>();
	private List<TeacherTimeItem> data2 = new ArrayList<TeacherTimeItem>();
	private List<TeacherTimeItem> data3 = new ArrayList<TeacherTimeItem>();
	private List<TeacherTimeItem> data4 = new ArrayList<TeacherTimeItem>();
	private List<TeacherTimeItem> data5 = new ArrayList<TeacherTimeItem>();
	private List<TeacherTimeItem> data6 = new ArrayList<TeacherTimeItem>();
	private List<TeacherTimeItem> data7 = new ArrayList<TeacherTimeItem>();
	
	/**
	 * Getters return the live list, so items added through the result change this object's state.
	 */
	public List<TeacherTimeItem> getData1() {
		return data1;
	}
	/**
	 * Setters keep the caller's list reference without copying it, so the caller and this object
	 * share the same list afterwards.
	 */
	public void setData1(List<TeacherTimeItem> data1) {
		this.data1 = data1;
	}
	public List<TeacherTimeItem> getData2() {
		return data2;
	}
	public void setData2(List<TeacherTimeItem> data2) {
		this.data2 = data2;
	}
	public List<TeacherTimeItem> getData3() {
		return data3;
	}
	public void setData3(List<TeacherTimeItem> data3) {
		this.data3 = data3;
	}
	public List<TeacherTimeItem> getData4() {
		return data4;
	}
	public void setData4(List<TeacherTimeItem> data4) {
		this.data4 = data4;
	}
	public List<TeacherTimeItem> getData5() {
		return data5;
	}
	public void setData5(List<TeacherTimeItem> data5) {
		this.data5 = data5;
	}
	public List<TeacherTimeItem> getData6() {
		return data6;
	}
	public void setData6(List<TeacherTimeItem> data6) {
		this.data6 = data6;
	}
	public List<TeacherTimeItem> getData7() {
		return data7;
	}
	public void setData7(List<TeacherTimeItem> data7) {
		this.data7 = data7;
	}
}
