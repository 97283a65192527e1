/*
 * A raw Comparator under which every pair of objects compares equal.
 */
package com.rc.mobile.util;

import java.util.Comparator;

public class ComparatorUtil implements Comparator
{

	public int compare(Object lhs, Object rhs)
	{
		return 0 ;
	}

}
