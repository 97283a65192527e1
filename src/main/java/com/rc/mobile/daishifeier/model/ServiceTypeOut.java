/*
 * Node of the service type tree: getters expose the id and name, and listChild holds the child
 * nodes that callers attach with setListChild.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;
import java.util.List;

/**
 * 服务类型树（数据库表 ServiceTypeOut），顶级的 parentid 为 "0"
 */
public class ServiceTypeOut extends EntityBase {

	private String objid;
	private String objname;
	private String parentid;
	/**
	 * Nothing fills this here; it stays null until setListChild is called.
	 */
	private List<ServiceTypeOut> listChild;

	public String getObjid() {
		return objid;
	}

	public String getObjname() {
		return objname;
	}

	public List<ServiceTypeOut> getListChild() {
		return listChild;
	}

	public void setListChild(List<ServiceTypeOut> listChild) {
		this.listChild = listChild;
	}
}
