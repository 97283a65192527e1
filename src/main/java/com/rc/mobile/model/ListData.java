/*
 * Serializable key/value pair with a sort number, plus static helpers that look up an entry by key
 * in a list.
 */
package com.rc.mobile.model;

import java.util.List;

/**
 * 列表页面对应在数据库中的数据<br>
 * 功能：<br>
 *     页的key、value值
 */
public class ListData extends EntityBase {
	
	/**
	 * Linear scan that returns the first entry whose key equals key, or null when none matches;
	 * key must be non-null because equals is called on it.
	 */
	public static ListData findItem(List<ListData> list, String key) {
		ListData item = null;
		for (ListData data : list) {
			if (key.equals(data.getKey())) {
				item = data;
				break;
			}
		}
		return item;
	}
	
	public static String findTextByKey(List<ListData> list, String key) {
		// Starts as empty text so a missing key yields ""; a found entry whose value is null still
		// returns null.
		String text = "";
		ListData item = findItem(list, key);
		if(item != null) {
			text = item.getValue();
		}
		return text;
	}
	
	private static final long serialVersionUID = 2018411600453290341L;
	private String key;
	private String value;
	private int sortno;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getSortno() {
		return sortno;
	}

	public void setSortno(int sortno) {
		this.sortno = sortno;
	}
}
