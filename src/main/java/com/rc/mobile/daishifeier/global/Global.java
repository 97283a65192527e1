/*
 * Holds the app's process-wide state in static fields: the logged-in user, the location, the cart
 * counts and the server settings. User and location fields are saved as strings to the userinfo
 * preferences file through FileFacadeSharedPreferences. readCacheUserInfo reads them back and must
 * run before hasLogin is trusted after a restart. The cart lives only in memory, as an ordered map
 * from item id to count.
 */
package com.rc.mobile.daishifeier.global;

import android.content.Context;

import com.rc.mobile.util.FileFacadeSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局变量：登录用户、定位信息、购物车选择和服务器设置
 */
public class Global {

	/** 服务器地址，以 / 结尾，可用系统属性 daishifeier.serverurl 替换 */
	public static String serverurl = System.getProperty("daishifeier.serverurl", "http://127.0.0.1:8080/");
	/** DES 密钥（8位），登录时换成新的随机密钥 */
	public static String deskey = "12345678";
	/** 百度推送 api key（推送SDK为替身，此处为占位值） */
	public static String baiduPushKey = "baidu-push-api-key";

	/** 用户信息 */
	public static String token = null;
	public static String username = null;
	public static String password = null;
	public static String cnname = null;
	public static String headurl = null;
	public static String email = null;
	/** 0 普通用户，其他为美容师/美容院 */
	public static int usertype = 0;
	public static int jifen = 0;
	public static int openpush = 0;
	public static int qiandaopush = 0;
	public static int hasqiandao = 0;

	/** 定位信息 */
	public static String jingdu = null;
	public static String weidu = null;
	public static String locationcity = null;
	public static String locationaddress = null;

	/** 是否显示商品（购物车、商品订单、银联支付） */
	public static boolean showproduct = true;
	/** 微信支付结果，支付回调置为 true，页面读取后复位 */
	public static boolean weixinpayok = false;

	/** 购物车：商品id -> 选择数量 */
	public static Map<String, Integer> selectItems = new LinkedHashMap<String, Integer>();

	private static final String USERINFO_FILE = "userinfo";

	public static boolean hasLogin() {
		// A token restored as an empty string by the cache round trip also counts as logged out.
		return token != null && token.length() > 0;
	}

	/**
	 * 预约信息由各预约页面经 Intent 传递，这里没有要清除的全局数据
	 */
	public static void cleanYuyueInfo() {
	}

	/**
	 * 保存用户信息，重启后由 readCacheUserInfo 读回
	 */
	public static void writeCacheUserInfo(Context context) {
		// Every value is stored as a string: nulls become empty strings and ints become decimal
		// text. After a round trip, a field that was null therefore reads back as empty, not as
		// null.
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("token", str(token));
		values.put("username", str(username));
		values.put("password", str(password));
		values.put("cnname", str(cnname));
		values.put("headurl", str(headurl));
		values.put("email", str(email));
		values.put("deskey", str(deskey));
		values.put("usertype", "" + usertype);
		values.put("jifen", "" + jifen);
		values.put("openpush", "" + openpush);
		values.put("qiandaopush", "" + qiandaopush);
		values.put("hasqiandao", "" + hasqiandao);
		values.put("jingdu", str(jingdu));
		values.put("weidu", str(weidu));
		values.put("locationcity", str(locationcity));
		values.put("locationaddress", str(locationaddress));
		FileFacadeSharedPreferences.writeSharedPreferences(context, USERINFO_FILE, values);
	}

	public static void readCacheUserInfo(Context context) {
		List<String> labels = new ArrayList<String>();
		String[] keys = { "token", "username", "password", "cnname", "headurl", "email", "deskey",
				"usertype", "jifen", "openpush", "qiandaopush", "hasqiandao", "jingdu", "weidu",
				"locationcity", "locationaddress" };
		for (String key : keys) {
			labels.add(key);
		}
		HashMap<String, String> values = FileFacadeSharedPreferences.readSharedPreferences(context, USERINFO_FILE, labels);
		if (values == null) {
			return;
		}
		token = values.get("token");
		username = values.get("username");
		password = values.get("password");
		cnname = values.get("cnname");
		headurl = values.get("headurl");
		email = values.get("email");
		// An empty stored value keeps the current deskey instead of replacing it with an empty
		// key.
		if (values.get("deskey").length() > 0) {
			deskey = values.get("deskey");
		}
		// The ints go through toInt, so missing or non-numeric text becomes 0.
		usertype = toInt(values.get("usertype"));
		jifen = toInt(values.get("jifen"));
		openpush = toInt(values.get("openpush"));
		qiandaopush = toInt(values.get("qiandaopush"));
		hasqiandao = toInt(values.get("hasqiandao"));
		jingdu = values.get("jingdu");
		weidu = values.get("weidu");
		locationcity = values.get("locationcity");
		locationaddress = values.get("locationaddress");
	}

	/**
	 * 退出登录：清除用户信息（定位信息保留）
	 */
	public static void cleanCacheUserInfo(Context context) {
		token = null;
		username = null;
		password = null;
		cnname = null;
		headurl = null;
		email = null;
		usertype = 0;
		jifen = 0;
		openpush = 0;
		qiandaopush = 0;
		hasqiandao = 0;
		// The cleared fields are saved at once, so the next start also reads a logged-out user;
		// the location and deskey are saved unchanged.
		writeCacheUserInfo(context);
	}

	private static String str(String value) {
		return value == null ? "" : value;
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * 清空购物车选择
	 */
	public static void initSelectItems() {
		// This replaces the map rather than clearing it, so code still holding the previous map
		// keeps the old selections.
		selectItems = new LinkedHashMap<String, Integer>();
	}

	/**
	 * 商品的选择数量，未选择为 0
	 */
	public static int parseSelect(String objid) {
		Integer count = selectItems.get(objid);
		return count == null ? 0 : count;
	}

	/**
	 * 商品数量加一，返回新数量
	 */
	public static int upSelect(String objid) {
		// Example: an absent id gives 0 + 1 = 1 and is inserted, and the LinkedHashMap keeps ids
		// in the order they were first selected.
		int count = parseSelect(objid) + 1;
		selectItems.put(objid, count);
		return count;
	}

	/**
	 * 商品数量减一（最少为 0，为 0 时从购物车移除），返回新数量
	 */
	public static int downSelect(String objid) {
		int count = parseSelect(objid) - 1;
		// Example: a count of 1 becomes 0 and an absent id becomes -1. Both remove the entry and
		// return 0, so no entry ever holds zero or less.
		if (count <= 0) {
			selectItems.remove(objid);
			return 0;
		}
		selectItems.put(objid, count);
		return count;
	}

	/** 购物车按类型的计数：没有谁读它，所以什么也不做 */
	public static void upAllSelect(String type) {
	}

	/** 同 upAllSelect，什么也不做 */
	public static void downAllSelect(String type) {
	}

	/**
	 * 购物车中商品的总数量
	 */
	public static int calAllCount() {
		// Sums the counts of all entries, for example {a=2, b=3} gives 5; an empty cart gives 0.
		int all = 0;
		for (Integer count : selectItems.values()) {
			all += count;
		}
		return all;
	}
}
