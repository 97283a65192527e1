/*
 * Common serializable base for the model classes; it gives every subclass an optional reserved
 * string that starts null.
 */
package com.rc.mobile.model;

import java.io.Serializable;

/**
 * 实体基类
 */
public class EntityBase implements Serializable {

	private String reserved;

	public String getReserved() {
	
		return reserved;
	}

	public void setReserved(String reserved) {
		
		this.reserved = reserved;
	}
	
}
