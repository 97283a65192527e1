/*
 * Saved address entry. The id and creation time are read-only, while the contact name, phone
 * number and address also have setters for editing.
 */
package com.rc.mobile.daishifeier.model.product;

import com.rc.mobile.model.EntityBase;

/**
 * 常用地址
 */
public class NormalAddressOut extends EntityBase {

	/**
	 * objid has no setter, so an edited entry keeps the id it was loaded with.
	 */
	private String objid;
	private String personname;
	private String phoneno;
	private String address;
	private String createtime;

	public String getObjid() {
		return objid;
	}

	public String getPersonname() {
		return personname;
	}

	public void setPersonname(String personname) {
		this.personname = personname;
	}

	public String getPhoneno() {
		return phoneno;
	}

	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreatetime() {
		return createtime;
	}
}
