/*
 * Serializable model holding a single integer push value plus the inherited reserved field.
 */
package com.rc.mobile.model;

public class ChangePush extends EntityBase{

	private int push;

	public int getPush() {
		
		return push;
	}

	public void setPush(int push) {
		
		this.push = push;
	}
	
}
