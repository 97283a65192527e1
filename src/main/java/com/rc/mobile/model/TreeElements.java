/*
 * Mutable bean for one element, holding an id, title, child content, parent id, fold flag,
 * command, description, icon and three display-style strings, each behind a plain getter and
 * setter. Nothing in the class links elements through parentId or acts on fold; it only stores
 * values for its callers.
 */
package com.rc.mobile.model;

/**
 * 目录
 */
public class TreeElements {
	
	/**
	 * Every string field starts null rather than empty, so callers that read an unset property
	 * must handle null.
	 */
	private String id = null;
	private String title = null;
	private String childContent = null;
	private String parentId = null;
	/**
	 * Stays false until setFold is called.
	 */
	private boolean fold = false;
	private String command = null;
	private String describe = null;
	private String icon = null;
	
	private String btnBg = null;
	private String viewBgColor = null;
	private String txtColor = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChildContent() {
		return childContent;
	}

	public void setChildContent(String childContent) {
		this.childContent = childContent;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public boolean isFold() {
		return fold;
	}

	public void setFold(boolean fold) {
		this.fold = fold;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBtnBg() {
		return btnBg;
	}

	public void setBtnBg(String btnBg) {
		this.btnBg = btnBg;
	}

	public String getViewBgColor() {
		return viewBgColor;
	}

	public void setViewBgColor(String viewBgColor) {
		this.viewBgColor = viewBgColor;
	}

	public String getTxtColor() {
		return txtColor;
	}

	public void setTxtColor(String txtColor) {
		this.txtColor = txtColor;
	}

}
