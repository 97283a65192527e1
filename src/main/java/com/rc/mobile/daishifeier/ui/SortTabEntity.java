/*
 * Plain public-field holder for one sort tab's id, name, selection, sort type and display flags.
 */
package com.rc.mobile.daishifeier.ui;

public class SortTabEntity {
	public String objid;
	public String name;

	public boolean isSelected = false;
	
	public int sorttype = 0;
	public boolean canChangeSort = false;
	
	public boolean showicon = true;
	public boolean showSelectStyle = true;
}
