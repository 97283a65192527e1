/*
 * Describes one tab: its id, label, and normal and selected icons.
 */
package com.rc.mobile.daishifeier.ui;

public class FristTabEntity {
    public String objid;
	public String name;
    public int drawableIdNormal;
    public int drawableIdSelect;

}
