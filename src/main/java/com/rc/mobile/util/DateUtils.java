package com.rc.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化类
 * 
 * 
 */
public class DateUtils {

	/**
	 * Whole days elapsed, truncated toward zero: 36 hours ago gives 1, and any future date gives 0
	 * or a negative count.
	 */
	public static long pastDays (Date date){
		// 86400000 is 24 * 60 * 60 * 1000 milliseconds.
		return (new Date().getTime() - date.getTime())/(86400000);
	}
	
	/**
	 * 获得当前日期的字符串格式
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateFormatString() {
		return getDateFormatString(new Date());
	}
	
	/**
	 * 获得当前日期的字符串格式
	 * @param sdf
	 *            格式化类
	 * @return 按sdf格式化的当前日期
	 */
	public static String getDateFormatString(SimpleDateFormat sdf) {
		return getDateFormatString(new Date(),sdf);
	}
	
	/**
	 * 获得当前日期的字符串格式
	 * @return yyyyMMddHHmmss
	 */
	public static String getDateFormatStringSimple()
	{
		return getDateFormatString(new Date(),new SimpleDateFormat("yyyyMMddHHmmss")) ;
	}
	
	/**
	 * 获得日期的字符串格式
	 * @param date
	 *            日期
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateFormatString(Date date) {
		// A new formatter is made per call because SimpleDateFormat keeps mutable state and cannot
		// be shared across threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return date == null ? "" : sdf.format(date);
	}

	/**
	 * 获得日期的字符串格式
	 * @param date
	 *            日期
	 * @param sdf
	 *            格式化类
	 * @return 按sdf格式化的日期，date为null时返回空串
	 */
	public static String getDateFormatString(Date date, SimpleDateFormat sdf) {
		// The caller owns sdf and must not use it from two threads at once.
		return date == null ? "" : sdf.format(date);
	}

	/**
	 * 根据默认格式yyyy-MM-dd HH:mm:ss将日期字符串转化为日期类型
	 * @param string
	 *            日期字符串
	 * @return 日期
	 */
	public static Date parseDate(String string) {
		// Starts at the current time, so a string that fails both parses returns "now", never
		// null.
		Date date = new Date();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf.parse(string);
		} catch (Exception e) {
			try {
				// Falls back to the lenient Date.parse when the pattern does not match.
				date = new Date(Date.parse(string));
			} catch (Exception ex) {
				
			}
		}
		return date;
	}

	/**
	 * 根据指定格式将日期字符串转化为日期类型
	 * @param string
	 *            日期字符串
	 * @param formatstr
	 *            日期格式
	 * @return 日期
	 */
	public static Date parseDate(String string, String formatstr) {
		// Same fallback rules as parseDate(String); a bad formatstr also ends in the Date.parse
		// attempt.
		Date date = new Date();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(formatstr);
			date = sdf.parse(string);
		} catch (Exception e) {
			try {
				date = new Date(Date.parse(string));
			} catch (Exception ex) {
				
			}
		}
		return date;
	}
}
