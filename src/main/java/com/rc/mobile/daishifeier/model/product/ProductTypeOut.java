/*
 * Product type tree node, built the same way as the service type tree: getters for id and name,
 * and a child list attached by callers.
 */
package com.rc.mobile.daishifeier.model.product;

import com.rc.mobile.model.EntityBase;
import java.util.List;

/**
 * 产品类型树（数据库表 ProductTypeOut），顶级的 parentid 为 "0"
 */
public class ProductTypeOut extends EntityBase {

	private String objid;
	private String objname;
	private String parentid;
	/**
	 * Stays null until setListChild stores the children.
	 */
	private List<ProductTypeOut> listChild;

	public String getObjid() {
		return objid;
	}

	public String getObjname() {
		return objname;
	}

	public List<ProductTypeOut> getListChild() {
		return listChild;
	}

	public void setListChild(List<ProductTypeOut> listChild) {
		this.listChild = listChild;
	}
}
