/*
 * Write-only request carrying the list of ids that a teacher submits as their service range.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;
import java.util.List;

/**
 * 美容师提交服务范围
 */
public class ServiceTypesRangeSubmit extends EntityBase {

	private List<String> ids;

	public void setIds(List<String> ids) {
		this.ids = ids;
	}
}
