/*
 * Mutable node of a tree that links up through parent and down through childList, and also carries
 * display state (expanded, selected). The constructor stores the parent but does not add the node
 * to that parent's childList. Callers therefore build both directions themselves and keep
 * mhasChild and level consistent with the real structure.
 */
package com.rc.mobile.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * NormalTreeListView的一个结点：分组（可含子结点）或叶子项（person）
 */
public class NormalTreeElement {

	private String id;
	private String outlineTitle;
	/** 是叶子项（人员/服务），不是分组 */
	private boolean person;
	/**
	 * Set independently of childList, so it can disagree with the actual list contents.
	 */
	private boolean mhasChild;
	/**
	 * Not derived from parent: the constructor leaves it false, and this class has no getter for
	 * it.
	 */
	private boolean mhasParent;
	private NormalTreeElement parent;
	/** 层级，顶层为1 */
	private int level;
	private boolean expanded;
	private boolean isselected = false;
	/** 没有子结点时为空列表 */
	private List<NormalTreeElement> childList = new ArrayList<NormalTreeElement>();

	/**
	 * parent and the other values are stored exactly as given; childList starts as a new empty
	 * list.
	 */
	public NormalTreeElement(String id, String outlineTitle, boolean person, boolean mhasChild, NormalTreeElement parent, int level,
			boolean expanded) {
		this.id = id;
		this.outlineTitle = outlineTitle;
		this.person = person;
		this.mhasChild = mhasChild;
		this.parent = parent;
		this.level = level;
		this.expanded = expanded;
	}

	public String getId() {
		return id;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public boolean isPerson() {
		return person;
	}

	public void setPerson(boolean person) {
		this.person = person;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	public void setMhasChild(boolean mhasChild) {
		this.mhasChild = mhasChild;
	}

	public void setMhasParent(boolean mhasParent) {
		this.mhasParent = mhasParent;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isIsselected() {
		return isselected;
	}

	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}

	public List<NormalTreeElement> getChildList() {
		return childList;
	}

	/**
	 * Stores the given list itself rather than a copy. Passing null makes getChildList return null
	 * instead of an empty list.
	 */
	public void setChildList(List<NormalTreeElement> childList) {
		this.childList = childList;
	}
}
