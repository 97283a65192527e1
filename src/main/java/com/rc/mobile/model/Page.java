/*
 * Holds a single page index that can be read and written; it starts at 0 until it is set.
 */
package com.rc.mobile.model;

/**
 * 分页条件，index 为页码，随请求放在 reserved 中
 */
public class Page extends EntityBase {

	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
