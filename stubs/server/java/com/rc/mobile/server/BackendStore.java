// Stand-in for the app's backend (test code, not part of the app): its data and business rules.
package com.rc.mobile.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * 后台服务替身（stand-in for the app's backend）的数据和业务：启动时读 backend-seed.json，运行期间的
 * 用户、积分、优惠券、收藏、地址、订单、评价都只在内存里。每个请求按动作名处理，返回 JsonMsgOut 的 JSON；
 * 出错时抛 Fail，由 BackendServer 转成 resultCode -1。实体的字段名与 App 的实体类一致。
 * 列表按请求 reserved 中 Page 的 index（从 1 起）每页 10 条，回答的 reserved 带回该页的 Page；
 * 排序值 1 为降序，2 为升序，0 不用。短信验证码和邮件只打印到 System.out。
 */
public class BackendStore {

	/** 业务错误，消息即 App 显示的 errorMsg */
	public static class Fail extends RuntimeException {
		public Fail(String message) {
			super(message);
		}
	}

	private static final int PAGE_SIZE = 10;

	private JsonObject seed;
	private Random random = new Random();
	private int seq = 1000;

	private Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	/** token -> {username, deskey} */
	private Map<String, String[]> sessions = new HashMap<String, String[]>();
	private Map<String, String> smscodes = new HashMap<String, String>();
	/** 上传的文件，键为其地址 upload/... */
	Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** uploadTempFile 的标记 -> 文件地址 */
	private Map<String, String> tempUploads = new HashMap<String, String>();

	private List<JsonObject> cities, banners, serviceTypes, services, teachers, productTypes, products, coupons, jifenProducts;
	private List<JsonObject> servicePingjias, productPingjias;
	private List<JsonObject> serviceOrders = new ArrayList<JsonObject>();
	private List<JsonObject> productOrders = new ArrayList<JsonObject>();
	/** 商品订单 id -> {用户名, 所用优惠券编号} */
	private Map<String, String[]> productOrderInfo = new HashMap<String, String[]>();
	private List<JsonObject> suggestions = new ArrayList<JsonObject>();
	private List<JsonObject> zhaopins = new ArrayList<JsonObject>();
	private Map<String, List<String>> teacherServices = new HashMap<String, List<String>>();
	/** 以美容师 id 为键 */
	private Map<String, List<JsonObject>> worktimes = new HashMap<String, List<JsonObject>>();
	private Map<String, List<JsonObject>> selftimes = new HashMap<String, List<JsonObject>>();
	/** 以用户名为键 */
	private Map<String, List<JsonObject>> saves = new HashMap<String, List<JsonObject>>();
	private Map<String, List<JsonObject>> userCoupons = new HashMap<String, List<JsonObject>>();
	private Map<String, List<JsonObject>> jifenMingxi = new HashMap<String, List<JsonObject>>();
	private Map<String, List<JsonObject>> jifenDuihuan = new HashMap<String, List<JsonObject>>();
	private Map<String, List<JsonObject>> addresses = new HashMap<String, List<JsonObject>>();
	private Map<String, List<JsonObject>> liuyans = new HashMap<String, List<JsonObject>>();
	/** 用户名/优惠券 id，已领取的 */
	private Set<String> claimed = new HashSet<String>();

	public BackendStore() {
		seed = JsonParser.parseReader(new InputStreamReader(
				BackendStore.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		cities = list(seed, "cities");
		banners = list(seed, "banners");
		serviceTypes = list(seed, "servicetypes");
		services = list(seed, "services");
		teachers = list(seed, "teachers");
		productTypes = list(seed, "producttypes");
		products = list(seed, "products");
		coupons = list(seed, "youhuiquans");
		jifenProducts = list(seed, "jifenproducts");
		servicePingjias = list(seed, "servicepingjias");
		productPingjias = list(seed, "productpingjias");
		for (JsonObject user : list(seed, "users")) {
			users.put(str(user, "username"), user);
		}
		for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("teacherservices").entrySet()) {
			List<String> ids = new ArrayList<String>();
			for (JsonElement id : entry.getValue().getAsJsonArray()) {
				ids.add(id.getAsString());
			}
			teacherServices.put(entry.getKey(), ids);
		}
		// 每位美容师从今天起每天的上班时间
		for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("worktimes").entrySet()) {
			JsonObject spec = entry.getValue().getAsJsonObject();
			for (int i = 0; i < spec.get("days").getAsInt(); i++) {
				JsonObject work = new JsonObject();
				work.addProperty("objid", id("w"));
				work.addProperty("starttime", str(spec, "starttime"));
				work.addProperty("endtime", str(spec, "endtime"));
				work.addProperty("userdate", day(i));
				work.addProperty("createtime", now());
				work.addProperty("sortno", seq);
				listOf(worktimes, entry.getKey()).add(work);
			}
		}
	}

	/** 用户的数据（供测试查看），没有时为 null */
	public JsonObject user(String username) {
		return users.get(username);
	}

	/** 发给该手机号的短信验证码（供测试读取），没有时为 null */
	public String smscode(String phone) {
		return smscodes.get(phone);
	}

	/** 宣布服务器上的 Android 版本（供测试设置新版本） */
	public void announceVersion(String version) {
		seed.addProperty("version", version);
	}

	/** 收到的招聘申请（供测试查看） */
	public List<JsonObject> zhaopins() {
		return zhaopins;
	}

	/** token 对应的 DES 密钥，未知 token 用未登录时的密钥 */
	public String keyOf(String token) {
		String[] session = token == null ? null : sessions.get(token);
		return session == null ? BackendServer.DEFAULT_KEY : session[1];
	}

	/**
	 * 处理一个动作，返回 JsonMsgOut
	 */
	public JsonObject handle(String action, String token, JsonObject in) {
		String[] session = token == null ? null : sessions.get(token);
		JsonObject user = session == null ? null : users.get(session[0]);
		JsonObject out = new JsonObject();
		out.addProperty("resultCode", 0);
		out.add("errorInfos", new JsonArray());
		out.add("obj", dispatch(action, user, in, out));
		return out;
	}

	private JsonElement dispatch(String action, JsonObject user, JsonObject in, JsonObject out) {
		String objid = str(in, "objid");
		switch (action) {
		// 登录、注册、账户
		case "login":
			return login(in);
		case "getsmscode":
			return getsmscode(objid);
		case "registermobile":
			return register(in);
		case "modifyPasswordWithPhone":
			return modifyPasswordWithPhone(in);
		case "modifyPasswordWithEmail":
			return modifyPasswordWithEmail(in);
		case "loadUserInfo":
			return userOut(me(user), null);
		case "qiandao":
			return qiandao(me(user));
		case "changeNickName":
			return changeUser(me(user), "cnname", str(in, "username"));
		case "bangdingEmail":
			return bangdingEmail(me(user), objid);
		case "changepush":
			return changeUser(me(user), "openpush", str(in, "push"));
		case "changeqiandaopush":
			return changeUser(me(user), "qiandaopush", str(in, "push"));
		// 公共数据
		case "citylist":
			return array(sorted(cities, "sortno", 2));
		case "firstpagenews":
			return array(sorted(banners, "sortno", 2));
		case "servicetypes":
			return tree(serviceTypes, "0");
		case "producttypes":
			return tree(productTypes, "0");
		case "checkAndroidVersion":
			JsonObject version = new JsonObject();
			version.addProperty("version", str(seed, "version"));
			return version;
		case "requestLocationInfo":
			return location(in);
		// 服务项目和美容师
		case "servicelist":
			return servicelist(user, in, out);
		case "serviceAlllist":
			return serviceAlllist(me(user), in);
		case "servicedetail":
			return serviceOut(need(services, objid, "服务项目不存在"), user);
		case "teacherSubmitServiceTypesRange":
			return serviceRange(meTeacher(user), in);
		case "teacherlist":
			return teacherlist(user, in, out);
		case "teacherdetail":
			return teacherOut(need(teachers, objid, "美容师不存在"), user, null, null, true);
		case "searchTeacherTime":
			return teacherTime(str(in, "username"));
		case "searchTeacherPingjiaList":
			return teacherPingjias(user, in, out);
		// 服务订单
		case "submitServiceDingdan":
			return submitServiceDingdan(me(user), in);
		case "searchDingdanList":
			return serviceDingdans(str(me(user), "username"), objid, false, in, out);
		case "searchTeacherDingdanList":
			return serviceDingdans(str(meTeacher(user), "objid"), objid, true, in, out);
		case "loadServiceDingdanDetail":
			return serviceDingdan(me(user), objid);
		case "setHasServiceDone":
			return serviceDone(me(user), objid);
		case "submitServiceDingdanPingjia":
			return servicePingjia(me(user), in);
		// 商品和商品订单
		case "productlist":
			return productlist(in, out);
		case "productdetail":
			return productOut(need(products, objid, "商品不存在"));
		case "productSpecialList":
			return productSpecialList(objid);
		case "submitProductDingdan":
			return submitProductDingdan(me(user), in);
		case "productDingdanList":
			return productDingdans(me(user), objid, in, out);
		case "productDingdanDetail":
			return productDingdan(me(user), objid);
		case "setProductHasShouhuo":
			return productShouhuo(me(user), objid);
		case "cancelProductDingdan":
			return cancelProductDingdan(me(user), objid);
		case "submitProductDingdanPingjia":
			return productPingjia(me(user), in);
		case "searchProductPingjiaList":
			return productPingjias(in, out);
		// 优惠券和积分
		case "youhuiquanList":
			return youhuiquanList(me(user), objid, in, out);
		case "youhuiquanGet":
			return youhuiquanGet(me(user), objid);
		case "jifenmingxiList":
			return page(sorted(listOf(jifenMingxi, str(me(user), "username")), "sortno", 1), in, out);
		case "jifenduihuanList":
			return page(sorted(listOf(jifenDuihuan, str(me(user), "username")), "sortno", 1), in, out);
		case "jifenProductList":
			return page(sorted(jifenProducts, "sortno", 2), in, out);
		case "jifenduihuan":
			return jifenduihuan(me(user), objid);
		// 地址、收藏、留言、建议、招聘
		case "searchNormalAddress":
			return array(listOf(addresses, str(me(user), "username")));
		case "submitNormalAddress":
			return submitNormalAddress(me(user), in);
		case "deleteNormalAddress":
			return remove(listOf(addresses, str(me(user), "username")), objid, "地址不存在");
		case "submitSaved":
			return submitSaved(me(user), in);
		case "submitSavedCancel":
			return submitSavedCancel(me(user), in);
		case "searchSavedInfoList":
			return savedList(me(user), objid, in, out);
		case "searchTeacherSavedUsersList":
			return savedUsers(meTeacher(user), in, out);
		case "submitLiuyanzixun":
			return submitLiuyan(me(user), in);
		case "searchLiuyanzixun":
			List<JsonObject> liuyan = new ArrayList<JsonObject>(listOf(liuyans, str(me(user), "username")));
			Collections.reverse(liuyan);
			return array(liuyan);
		case "submitSuggestion":
			return submitText(suggestions, "Suggestion", in, "content");
		case "submitZhaopin":
			return submitText(zhaopins, "Recruitment application", in, "name", "phoneno");
		// 美容师的上班时间和自有时间
		case "teacherWorkTimeList":
			return array(sorted(listOf(worktimes, str(meTeacher(user), "objid")), "userdate", 2));
		case "teacherSelfTimeList":
			return array(sorted(listOf(selftimes, str(meTeacher(user), "objid")), "donedate", 2));
		case "submitWorkTime":
			return submitTime(listOf(worktimes, str(meTeacher(user), "objid")), in, "userdate");
		case "submitSelfTime":
			return submitTime(listOf(selftimes, str(meTeacher(user), "objid")), in, "donedate");
		case "deleteWorkTime":
			return remove(listOf(worktimes, str(meTeacher(user), "objid")), objid, "记录不存在");
		case "deleteSelfTime":
			return remove(listOf(selftimes, str(meTeacher(user), "objid")), objid, "记录不存在");
		default:
			throw new Fail("未知的请求：" + action);
		}
	}

	// ---------- 账户 ----------

	private JsonElement login(JsonObject in) {
		JsonObject user = users.get(str(in, "username"));
		if (user == null || !str(user, "password").equals(str(in, "password"))) {
			throw new Fail("用户名或密码错误");
		}
		String key = str(in, "deskey");
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, new String[] { str(user, "username"), key == null || key.length() < 8 ? BackendServer.DEFAULT_KEY : key });
		// 设备的推送 id（PushSignIn 的 JSON：appid、channelid、userid），推送时用
		user.addProperty("pushsign", str(in, "reserved"));
		return userOut(user, token);
	}

	private JsonObject userOut(JsonObject user, String token) {
		JsonObject out = new JsonObject();
		out.addProperty("token", token);
		out.addProperty("cnname", str(user, "cnname"));
		out.addProperty("openpush", (int) num(user, "openpush"));
		out.addProperty("qiandaopush", (int) num(user, "qiandaopush"));
		out.addProperty("headurl", str(user, "headurl"));
		out.addProperty("hasqiandao", today().equals(str(user, "qiandaodate")) ? 1 : 0);
		out.addProperty("usertype", (int) num(user, "usertype"));
		out.addProperty("jifen", (int) num(user, "jifen"));
		return out;
	}

	private JsonObject me(JsonObject user) {
		if (user == null) {
			throw new Fail("请先登录");
		}
		return user;
	}

	private JsonObject meTeacher(JsonObject user) {
		JsonObject teacher = find(teachers, str(me(user), "username"));
		if (teacher == null) {
			throw new Fail("您不是美容师，没有此权限");
		}
		return teacher;
	}

	private JsonElement getsmscode(String phone) {
		if (empty(phone)) {
			throw new Fail("手机号不能为空");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smscodes.put(phone, code);
		System.out.println("[backend] SMS code for " + phone + ": " + code);
		return ok();
	}

	private void checkSmscode(String phone, String code) {
		if (code == null || !code.equals(smscodes.get(phone))) {
			throw new Fail("短信验证码错误");
		}
		smscodes.remove(phone);
	}

	private JsonElement register(JsonObject in) {
		String phone = str(in, "phoneno");
		if (empty(phone) || empty(str(in, "password"))) {
			throw new Fail("手机号和密码不能为空");
		}
		if (users.containsKey(phone)) {
			throw new Fail("该手机号已注册");
		}
		checkSmscode(phone, str(in, "smscode"));
		JsonObject user = new JsonObject();
		user.addProperty("username", phone);
		user.addProperty("password", str(in, "password"));
		user.addProperty("usertype", 0);
		user.addProperty("cnname", empty(str(in, "nickname")) ? "" : str(in, "nickname"));
		user.addProperty("email", "");
		user.addProperty("headurl", "");
		user.addProperty("openpush", 1);
		user.addProperty("qiandaopush", 1);
		user.addProperty("jifen", 0);
		users.put(phone, user);
		return ok();
	}

	private JsonElement modifyPasswordWithPhone(JsonObject in) {
		JsonObject user = users.get(str(in, "username"));
		if (user == null) {
			throw new Fail("该手机号未注册");
		}
		checkSmscode(str(in, "username"), str(in, "smscode"));
		if (empty(str(in, "password"))) {
			throw new Fail("密码不能为空");
		}
		user.addProperty("password", str(in, "password"));
		return ok();
	}

	private JsonElement modifyPasswordWithEmail(JsonObject in) {
		JsonObject user = users.get(str(in, "username"));
		String email = str(in, "email");
		if (user == null || empty(email) || !email.equalsIgnoreCase(str(user, "email"))) {
			throw new Fail("邮箱与账号不符");
		}
		String password = String.format("%06d", random.nextInt(1000000));
		user.addProperty("password", password);
		System.out.println("[backend] E-mail to " + email + ": 您的账号 " + str(user, "username") + " 的新密码是 " + password + "，请登录后修改。");
		return ok();
	}

	private JsonElement qiandao(JsonObject user) {
		if (today().equals(str(user, "qiandaodate"))) {
			throw new Fail("今天已经签到过了");
		}
		user.addProperty("qiandaodate", today());
		addJifen(user, seed.get("qiandaojifen").getAsInt(), "每日签到");
		return ok();
	}

	private JsonElement changeUser(JsonObject user, String field, String value) {
		if (empty(value)) {
			throw new Fail("内容不能为空");
		}
		user.addProperty(field, value);
		return ok();
	}

	private JsonElement bangdingEmail(JsonObject user, String email) {
		if (empty(email) || email.indexOf('@') < 1) {
			throw new Fail("邮箱格式不正确");
		}
		user.addProperty("email", email);
		System.out.println("[backend] E-mail to " + email + ": 您的账号 " + str(user, "username") + " 已绑定此邮箱。");
		return ok();
	}

	private void addJifen(JsonObject user, int change, String reason) {
		int before = (int) num(user, "jifen");
		user.addProperty("jifen", before + change);
		JsonObject item = new JsonObject();
		item.addProperty("objid", id("jf"));
		item.addProperty("shoujihao", str(user, "username"));
		item.addProperty("jifenyuanyin", reason + (change > 0 ? " +" : " ") + change);
		item.addProperty("yuanjifen", String.valueOf(before));
		item.addProperty("xianyoujifen", String.valueOf(before + change));
		item.addProperty("sortno", seq);
		item.addProperty("createtime", now());
		listOf(jifenMingxi, str(user, "username")).add(item);
	}

	private JsonElement location(JsonObject in) {
		double jingdu, weidu;
		try {
			jingdu = Double.parseDouble(str(in, "jingdu"));
			weidu = Double.parseDouble(str(in, "weidu"));
		} catch (Exception ex) {
			throw new Fail("无法识别的位置");
		}
		// 离得最近的城市
		JsonObject city = null;
		double best = Double.MAX_VALUE;
		for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("citypositions").entrySet()) {
			JsonArray position = entry.getValue().getAsJsonArray();
			double dx = position.get(0).getAsDouble() - jingdu, dy = position.get(1).getAsDouble() - weidu;
			if (dx * dx + dy * dy < best) {
				best = dx * dx + dy * dy;
				city = find(cities, entry.getKey());
			}
		}
		JsonObject out = new JsonObject();
		out.addProperty("city", str(city, "name"));
		out.addProperty("address", str(city, "name"));
		return out;
	}

	// ---------- 服务项目、美容师 ----------

	private JsonObject serviceOut(JsonObject service, JsonObject user) {
		JsonObject out = service.deepCopy();
		out.addProperty("hassaved", saved(user, "service", str(service, "objid")) ? 1 : 0);
		return out;
	}

	private JsonElement servicelist(JsonObject user, JsonObject in, JsonObject out) {
		String teacherid = str(in, "teacherid");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject service : filter(services, in, "servicetype", serviceTypes, "dianmianjiage", "xiadancishu", "servicename", "fuwujianjie")) {
			if (empty(teacherid) || offers(teacherid, str(service, "objid"))) {
				list.add(serviceOut(service, user));
			}
		}
		return page(list, in, out);
	}

	private JsonElement serviceAlllist(JsonObject user, JsonObject in) {
		String teacherid = empty(str(in, "teacherid")) ? str(user, "username") : str(in, "teacherid");
		JsonArray array = new JsonArray();
		for (JsonObject service : sorted(services, "sortno", 2)) {
			JsonObject item = serviceOut(service, user);
			item.addProperty("hasselect", offers(teacherid, str(service, "objid")) ? 1 : 0);
			array.add(item);
		}
		return array;
	}

	private JsonElement serviceRange(JsonObject teacher, JsonObject in) {
		List<String> ids = new ArrayList<String>();
		JsonElement selected = in.get("ids");
		if (selected != null && selected.isJsonArray()) {
			// 选中的也可能有分类，只留服务项目
			for (JsonElement id : selected.getAsJsonArray()) {
				if (!id.isJsonNull() && find(services, id.getAsString()) != null) {
					ids.add(id.getAsString());
				}
			}
		}
		teacherServices.put(str(teacher, "objid"), ids);
		return ok();
	}

	private boolean offers(String teacherid, String serviceid) {
		List<String> ids = teacherServices.get(teacherid);
		return ids != null && ids.contains(serviceid);
	}

	private JsonObject teacherOut(JsonObject teacher, JsonObject user, String jingdu, String weidu, boolean detail) {
		JsonObject out = teacher.deepCopy();
		String id = str(teacher, "objid");
		out.addProperty("hassaved", saved(user, str(teacher, "type"), id) ? 1 : 0);
		out.addProperty("juli", distance(jingdu, weidu, teacher));
		// 好评、中评、差评数和三项平均分（评分同 App，是 0 到 4 的档位）
		int[] counts = new int[3];
		float[] sums = new float[3];
		int n = 0;
		for (JsonObject pingjia : servicePingjias) {
			if (id.equals(str(pingjia, "teacherid"))) {
				int type = (int) num(pingjia, "pingjialeixing");
				if (type >= 0 && type < 3) {
					counts[type]++;
				}
				sums[0] += num(pingjia, "zhuanyepingfen");
				sums[1] += num(pingjia, "goutongpingfen");
				sums[2] += num(pingjia, "shoushipingfen");
				n++;
			}
		}
		out.addProperty("haopingcount", counts[0]);
		out.addProperty("zhongpingcount", counts[1]);
		out.addProperty("chapingcount", counts[2]);
		if (n > 0) {
			out.addProperty("zhuanyepingfen", String.format("%.1f", sums[0] / n));
			out.addProperty("goutongpingfen", String.format("%.1f", sums[1] / n));
			out.addProperty("shoushipingfen", String.format("%.1f", sums[2] / n));
		}
		if (detail) {
			JsonArray list = new JsonArray();
			for (JsonObject service : sorted(services, "sortno", 2)) {
				if (offers(id, str(service, "objid"))) {
					list.add(serviceOut(service, user));
				}
			}
			out.add("listService", list);
		}
		return out;
	}

	/** 米，没有位置时为 0 */
	private static int distance(String jingdu, String weidu, JsonObject teacher) {
		try {
			double lon1 = Math.toRadians(Double.parseDouble(jingdu)), lat1 = Math.toRadians(Double.parseDouble(weidu));
			double lon2 = Math.toRadians(Double.parseDouble(str(teacher, "jingdu"))), lat2 = Math.toRadians(Double.parseDouble(str(teacher, "weidu")));
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
			return (int) (2 * 6371000 * Math.asin(Math.sqrt(a)));
		} catch (Exception ex) {
			return 0;
		}
	}

	private JsonElement teacherlist(JsonObject user, JsonObject in, JsonObject out) {
		int searchtype = (int) num(in, "searchtype");
		String type = searchtype == 1 ? "person" : searchtype == 2 ? "company" : null;
		String city = str(in, "cityname"), keyword = str(in, "searchkeyword"), serviceid = str(in, "serviceid");
		String date = str(in, "datestr"), time = str(in, "timestr");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject teacher : teachers) {
			String id = str(teacher, "objid");
			if ((type != null && !type.equals(str(teacher, "type")))
					|| (!empty(city) && str(teacher, "address").indexOf(city) < 0)
					|| (!empty(keyword) && !contains(teacher, keyword, "personname", "companyname", "address"))
					|| (!empty(serviceid) && !offers(id, serviceid))
					|| (!empty(date) && !empty(time) && !freeHours(id, date).contains(time))) {
				continue;
			}
			list.add(teacherOut(teacher, user, str(in, "jingdu"), str(in, "weidu"), false));
		}
		if (num(in, "julisort") > 0) {
			list = sorted(list, "juli", (int) num(in, "julisort"));
		} else if (num(in, "jiagesort") > 0) {
			list = sorted(list, "pingjunjiage", (int) num(in, "jiagesort"));
		} else if (num(in, "xingjisort") > 0) {
			list = sorted(list, "donetimes", (int) num(in, "xingjisort"));
		} else {
			list = sorted(list, "sortno", 2);
		}
		return page(list, in, out);
	}

	/**
	 * 美容师 7 天内（今天起）每天可预约的整点：上班时间减去自有时间和已预约的订单
	 */
	private JsonElement teacherTime(String teacherid) {
		JsonObject out = new JsonObject();
		for (int i = 0; i < 7; i++) {
			JsonArray items = new JsonArray();
			for (String hour : freeHours(teacherid, day(i))) {
				JsonObject item = new JsonObject();
				item.addProperty("key", hour);
				item.addProperty("value", hour + "点");
				items.add(item);
			}
			out.add("data" + (i + 1), items);
		}
		return out;
	}

	private List<String> freeHours(String teacherid, String date) {
		boolean[] free = new boolean[24];
		for (JsonObject work : listOf(worktimes, teacherid)) {
			if (date.equals(str(work, "userdate"))) {
				markHours(free, work, true);
			}
		}
		for (JsonObject self : listOf(selftimes, teacherid)) {
			if (date.equals(str(self, "donedate"))) {
				markHours(free, self, false);
			}
		}
		for (JsonObject order : serviceOrders) {
			int hour = (int) num(order, "donetime");
			if (str(order, "teacherid").equals(teacherid) && date.equals(str(order, "donedate"))
					&& num(order, "shifouyouxiao") == 1 && hour >= 0 && hour < 24) {
				free[hour] = false;
			}
		}
		List<String> hours = new ArrayList<String>();
		int from = date.equals(today()) ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1 : 0;
		for (int hour = from; hour < 24; hour++) {
			if (free[hour]) {
				hours.add(String.valueOf(hour));
			}
		}
		return hours;
	}

	/** 开始到结束的整点（不含结束，开始等于结束时为那一个钟点） */
	private static void markHours(boolean[] hours, JsonObject time, boolean value) {
		int start = (int) num(time, "starttime"), end = (int) num(time, "endtime");
		for (int hour = Math.max(start, 0); hour < Math.max(end, start + 1) && hour < 24; hour++) {
			hours[hour] = value;
		}
	}

	private JsonElement teacherPingjias(JsonObject user, JsonObject in, JsonObject out) {
		// 美容师自己看评价时不带 id
		String teacherid = empty(str(in, "username")) && user != null ? str(user, "username") : str(in, "username");
		String type = str(in, "objid");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject pingjia : servicePingjias) {
			if (str(pingjia, "teacherid").equals(teacherid) && (empty(type) || type.equals(str(pingjia, "pingjialeixing")))) {
				list.add(pingjia);
			}
		}
		return page(sorted(list, "sortno", 1), in, out);
	}

	// ---------- 服务订单 ----------

	private JsonElement submitServiceDingdan(JsonObject user, JsonObject in) {
		JsonObject service = need(services, str(in, "serviceid"), "服务项目不存在");
		JsonObject teacher = need(teachers, str(in, "teacherid"), "美容师不存在");
		String teacherid = str(teacher, "objid"), date = str(in, "donedate"), time = str(in, "donetime");
		if (!offers(teacherid, str(service, "objid"))) {
			throw new Fail("该美容师不提供此服务项目");
		}
		if (empty(date) || empty(time) || !freeHours(teacherid, date).contains(time)) {
			throw new Fail("该时间不可预约，请重新选择时间");
		}
		float price = num(service, "dianmianjiage");
		JsonObject coupon = useCoupon(user, str(in, "youhuiquanid"), price);
		float discount = coupon == null ? 0 : Math.min(num(coupon, "youhuiquanjine"), price);
		String paytype = empty(str(in, "paytype")) ? "moneypay" : str(in, "paytype");
		JsonObject order = new JsonObject();
		order.addProperty("objid", id("sd"));
		order.addProperty("fuwuid", str(service, "objid"));
		order.addProperty("fuwumingcheng", str(service, "servicename"));
		order.addProperty("fuwubianhao", str(service, "servicecode"));
		order.addProperty("fuwujingdu", str(in, "jingdu"));
		order.addProperty("fuwuweidu", str(in, "weidu"));
		order.addProperty("dingdannumber", number("S"));
		order.addProperty("dingdanjine", money(price));
		order.addProperty("youhuiquanjine", coupon == null ? "" : money(discount));
		order.addProperty("zhehoujine", money(price - discount));
		order.addProperty("youhuiquanbianhao", coupon == null ? "" : str(coupon, "youhuiquanbianhao"));
		order.addProperty("dingdanleixing", "service");
		order.addProperty("sortno", seq);
		order.addProperty("createtime", now());
		order.addProperty("shifouyouxiao", 1);
		order.addProperty("shifouyifuwu", 0);
		order.addProperty("zhifuleixing", paytype);
		order.addProperty("lianxiren", str(user, "cnname"));
		order.addProperty("lianxidianhua", str(user, "username"));
		order.addProperty("lianxidizhi", str(in, "address"));
		order.addProperty("xiadanjingdu", str(in, "jingdu"));
		order.addProperty("xiadanweidu", str(in, "weidu"));
		order.addProperty("shifouyizhifu", 0);
		// 没有后台审核的人，替身提交时即审核通过
		order.addProperty("shifouyishenhe", 1);
		order.addProperty("shifouyiwancheng", 0);
		order.addProperty("shifouyipingjia", 0);
		order.addProperty("shifoukaifapiao", 0);
		order.addProperty("serviceImage", str(service, "fuwutupian"));
		order.addProperty("donedate", date);
		order.addProperty("donetime", time);
		order.addProperty("teacherid", teacherid);
		order.addProperty("teachername", "person".equals(str(teacher, "type")) ? str(teacher, "personname") : str(teacher, "companyname"));
		serviceOrders.add(order);
		service.addProperty("xiadancishu", (int) num(service, "xiadancishu") + 1);
		return order;
	}

	/**
	 * 用户的服务订单（顾客：0 待服务 1 已服务 2 待评价 3 全部），或美容师的（0 待服务 1 已完成 2 全部）
	 */
	private JsonElement serviceDingdans(String id, String tab, boolean teacher, JsonObject in, JsonObject out) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject order : serviceOrders) {
			float done = num(order, "shifouyifuwu");
			boolean match = "0".equals(tab) ? done == 0 : "1".equals(tab) ? done == 1
					: "2".equals(tab) && !teacher ? done == 1 && num(order, "shifouyipingjia") == 0 : true;
			if (id.equals(str(order, teacher ? "teacherid" : "lianxidianhua")) && num(order, "shifouyouxiao") == 1 && match) {
				list.add(order);
			}
		}
		return page(sorted(list, "sortno", 1), in, out);
	}

	/** 本人的或本人服务的订单 */
	private JsonObject serviceDingdan(JsonObject user, String objid) {
		JsonObject order = find(serviceOrders, objid);
		String username = str(user, "username");
		if (order == null || !(username.equals(str(order, "lianxidianhua")) || username.equals(str(order, "teacherid")))) {
			throw new Fail("订单不存在");
		}
		return order;
	}

	private JsonElement serviceDone(JsonObject user, String objid) {
		JsonObject order = serviceDingdan(user, objid);
		boolean moneypay = "moneypay".equals(str(order, "zhifuleixing"));
		if (num(order, "shifouyifuwu") == 1) {
			throw new Fail("该订单已经服务完成");
		}
		if (num(order, "shifouyizhifu") == 0 && !moneypay) {
			throw new Fail("订单尚未支付");
		}
		order.addProperty("shifouyifuwu", 1);
		if (moneypay) {
			order.addProperty("shifouyizhifu", 1);
		}
		JsonObject teacher = find(teachers, str(order, "teacherid"));
		if (teacher != null) {
			teacher.addProperty("donetimes", String.valueOf((int) num(teacher, "donetimes") + 1));
		}
		return ok();
	}

	private JsonElement servicePingjia(JsonObject user, JsonObject in) {
		JsonObject order = serviceDingdan(user, str(in, "dingdanid"));
		if (!str(user, "username").equals(str(order, "lianxidianhua"))) {
			throw new Fail("只能评价自己的订单");
		}
		if (num(order, "shifouyifuwu") == 0) {
			throw new Fail("服务完成后才能评价");
		}
		if (num(order, "shifouyipingjia") == 1) {
			throw new Fail("该订单已经评价过了");
		}
		JsonObject pingjia = new JsonObject();
		pingjia.addProperty("objid", id("sp"));
		pingjia.addProperty("zhuanyepingfen", str(in, "zhuanyepingfen"));
		pingjia.addProperty("goutongpingfen", str(in, "goutongpingfen"));
		pingjia.addProperty("shoushipingfen", str(in, "shoushipingfen"));
		pingjia.addProperty("pingjialeixing", str(in, "pingjialeixing"));
		pingjia.addProperty("miaoshu", str(in, "miaoshu"));
		// 评价的照片先经 uploadTempFile 以这个标记上传
		pingjia.addProperty("fuwutupian", tempUploads.get("service_dingdan_pingjia_tackphoto_" + str(order, "objid")));
		pingjia.addProperty("fuwumingcheng", str(order, "fuwumingcheng"));
		pingjia.addProperty("fuwubianhao", str(order, "fuwubianhao"));
		pingjia.addProperty("fuwuid", str(order, "fuwuid"));
		pingjia.addProperty("createtime", now());
		pingjia.addProperty("sortno", seq);
		pingjia.addProperty("pingjiapersonheader", str(user, "headurl"));
		pingjia.addProperty("pingjiapersonphone", mask(str(user, "username")));
		pingjia.addProperty("teacherid", str(order, "teacherid"));
		pingjia.addProperty("teachername", str(order, "teachername"));
		servicePingjias.add(pingjia);
		order.addProperty("shifouyipingjia", 1);
		order.addProperty("shifouyiwancheng", 1);
		return ok();
	}

	// ---------- 商品、商品订单 ----------

	private JsonObject productOut(JsonObject product) {
		JsonObject out = product.deepCopy();
		int count = 0;
		for (JsonObject pingjia : productPingjias) {
			if (str(product, "shangpinbianhao").equals(str(pingjia, "shangpinbianhao"))) {
				count++;
			}
		}
		out.addProperty("pingjiacount", count);
		return out;
	}

	private JsonElement productlist(JsonObject in, JsonObject out) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject product : filter(products, in, "producttype", productTypes, "shangpinjiage", "buycount", "name", "shangpinmiaoshu")) {
			list.add(productOut(product));
		}
		return page(list, in, out);
	}

	/** ids 以逗号分隔 */
	private JsonElement productSpecialList(String ids) {
		JsonArray array = new JsonArray();
		for (String id : (ids == null ? "" : ids).split(",")) {
			JsonObject product = find(products, id.trim());
			if (product != null) {
				array.add(productOut(product));
			}
		}
		return array;
	}

	private JsonElement submitProductDingdan(JsonObject user, JsonObject in) {
		JsonElement selected = in.get("selectItem");
		String number = number("P");
		JsonArray lines = new JsonArray();
		float total = 0;
		if (selected != null && selected.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : selected.getAsJsonObject().entrySet()) {
				int count = entry.getValue().getAsInt();
				JsonObject product = need(products, entry.getKey(), "商品不存在");
				if (count <= 0) {
					continue;
				}
				JsonObject line = new JsonObject();
				line.addProperty("dingdannumber", number);
				line.addProperty("shangpinname", str(product, "name"));
				line.addProperty("shangpinbianhao", str(product, "shangpinbianhao"));
				line.addProperty("shangpintupian", str(product, "shangpintupian"));
				line.addProperty("shangpinjiage", str(product, "shangpinjiage"));
				line.addProperty("shichangjiage", str(product, "shichangjiage"));
				line.addProperty("zhehoujiage", str(product, "shangpinjiage"));
				line.addProperty("createtime", now());
				line.addProperty("sortno", lines.size() + 1);
				line.addProperty("objid", id("pm"));
				line.addProperty("buycount", count);
				line.addProperty("productid", str(product, "objid"));
				lines.add(line);
				total += num(product, "shangpinjiage") * count;
			}
		}
		if (lines.size() == 0) {
			throw new Fail("请选择商品");
		}
		// 积分一分抵一元
		int jifen = (int) num(in, "jifen");
		if (jifen < 0 || jifen > num(user, "jifen")) {
			throw new Fail("积分不足");
		}
		if (jifen > total) {
			throw new Fail("抵扣的积分不能超过订单金额");
		}
		JsonObject coupon = useCoupon(user, str(in, "youhuiquanid"), total);
		float discount = coupon == null ? 0 : Math.min(num(coupon, "youhuiquanjine"), total - jifen);
		String paytype = empty(str(in, "paytype")) ? "moneypay" : str(in, "paytype");
		JsonObject order = new JsonObject();
		order.addProperty("dingdannumber", number);
		order.addProperty("objid", id("pd"));
		order.addProperty("zhifuleixing", paytype);
		order.addProperty("shifouyizhifu", 0);
		order.addProperty("shifouyiwancheng", 0);
		order.addProperty("shifouyipingjia", 0);
		order.addProperty("dingdanjine", money(total));
		order.addProperty("zhehoujine", money(total - jifen - discount));
		order.addProperty("jifenshu", String.valueOf(jifen));
		order.addProperty("jifenjine", money(jifen));
		order.addProperty("lianxiren", str(in, "personname"));
		order.addProperty("lianxidianhua", str(in, "personmobile"));
		order.addProperty("lianxidizhi", str(in, "address"));
		order.addProperty("xiadanjingdu", str(in, "jingdu"));
		order.addProperty("xiadanweidu", str(in, "weidu"));
		order.addProperty("shifouyouxiao", 1);
		order.addProperty("shifoukaifapiao", 0);
		order.addProperty("createtime", now());
		order.addProperty("sortno", seq);
		// 没有发货的人，替身即时发出货到付款的订单
		order.addProperty("shifouyifahuo", "moneypay".equals(paytype) ? 1 : 0);
		order.add("productList", lines);
		productOrders.add(order);
		productOrderInfo.put(str(order, "objid"), new String[] { str(user, "username"), coupon == null ? null : str(coupon, "youhuiquanbianhao") });
		countProducts(lines, 1);
		if (jifen > 0) {
			addJifen(user, -jifen, "商品订单" + number + "抵扣");
		}
		return order;
	}

	private void countProducts(JsonArray lines, int sign) {
		for (JsonElement line : lines) {
			JsonObject product = find(products, str(line.getAsJsonObject(), "productid"));
			product.addProperty("buycount", (int) num(product, "buycount") + sign * (int) num(line.getAsJsonObject(), "buycount"));
		}
	}

	/** 0 全部 1 待付款 2 待发货 3 待收货 */
	private JsonElement productDingdans(JsonObject user, String tab, JsonObject in, JsonObject out) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject order : productOrders) {
			boolean paid = num(order, "shifouyizhifu") == 1 || "moneypay".equals(str(order, "zhifuleixing"));
			boolean shipped = num(order, "shifouyifahuo") == 1;
			boolean match = "1".equals(tab) ? !shipped && !paid : "2".equals(tab) ? !shipped && paid
					: "3".equals(tab) ? shipped && num(order, "shifouyiwancheng") == 0 : true;
			if (str(user, "username").equals(productOrderInfo.get(str(order, "objid"))[0]) && num(order, "shifouyouxiao") == 1 && match) {
				list.add(order);
			}
		}
		return page(sorted(list, "sortno", 1), in, out);
	}

	private JsonObject productDingdan(JsonObject user, String objid) {
		JsonObject order = find(productOrders, objid);
		if (order == null || !str(user, "username").equals(productOrderInfo.get(objid)[0])) {
			throw new Fail("订单不存在");
		}
		return order;
	}

	private JsonElement productShouhuo(JsonObject user, String objid) {
		JsonObject order = productDingdan(user, objid);
		if (num(order, "shifouyifahuo") == 0 || num(order, "shifouyouxiao") == 0) {
			throw new Fail("订单尚未发货");
		}
		if (num(order, "shifouyiwancheng") == 1) {
			throw new Fail("订单已经完成");
		}
		order.addProperty("shifouyiwancheng", 1);
		if ("moneypay".equals(str(order, "zhifuleixing"))) {
			order.addProperty("shifouyizhifu", 1);
		}
		return ok();
	}

	private JsonElement cancelProductDingdan(JsonObject user, String objid) {
		JsonObject order = productDingdan(user, objid);
		if (num(order, "shifouyouxiao") == 0) {
			throw new Fail("订单已经取消");
		}
		if (num(order, "shifouyifahuo") == 1) {
			throw new Fail("订单已发货，不能取消");
		}
		order.addProperty("shifouyouxiao", 0);
		countProducts(order.getAsJsonArray("productList"), -1);
		int jifen = (int) num(order, "jifenshu");
		if (jifen > 0) {
			addJifen(user, jifen, "取消订单" + str(order, "dingdannumber") + "退回");
		}
		String couponid = productOrderInfo.get(objid)[1];
		for (JsonObject coupon : listOf(userCoupons, str(user, "username"))) {
			if (str(coupon, "youhuiquanbianhao").equals(couponid)) {
				coupon.addProperty("youhuiquantype", "1");
			}
		}
		return ok();
	}

	private JsonElement productPingjia(JsonObject user, JsonObject in) {
		JsonObject order = productDingdan(user, str(in, "dingdanid"));
		if (num(order, "shifouyiwancheng") == 0) {
			throw new Fail("确认收货后才能评价");
		}
		if (num(order, "shifouyipingjia") == 1) {
			throw new Fail("该订单已经评价过了");
		}
		String photo = tempUploads.get("product_dingdan_pingjia_tackphoto_" + str(order, "objid"));
		for (JsonElement element : order.getAsJsonArray("productList")) {
			JsonObject line = element.getAsJsonObject();
			JsonObject pingjia = new JsonObject();
			pingjia.addProperty("objid", id("pp"));
			pingjia.addProperty("shangpinpingfen", str(in, "zhuanyepingfen"));
			pingjia.addProperty("kuaidipingfen", str(in, "goutongpingfen"));
			pingjia.addProperty("fuwutaidupingfen", str(in, "shoushipingfen"));
			pingjia.addProperty("fenxiangtupian", photo);
			pingjia.addProperty("pingjialeixing", str(in, "pingjialeixing"));
			pingjia.addProperty("miaoshu", str(in, "miaoshu"));
			pingjia.addProperty("shangpinbianhao", str(line, "shangpinbianhao"));
			pingjia.addProperty("shangpinmingcheng", str(line, "shangpinname"));
			pingjia.addProperty("pingjiapersonheader", str(user, "headurl"));
			pingjia.addProperty("pingjiapersonphone", mask(str(user, "username")));
			pingjia.addProperty("createtime", now());
			pingjia.addProperty("sortno", seq);
			productPingjias.add(pingjia);
		}
		order.addProperty("shifouyipingjia", 1);
		return ok();
	}

	/** username 为商品 id，objid 为评价类型 */
	private JsonElement productPingjias(JsonObject in, JsonObject out) {
		JsonObject product = find(products, str(in, "username"));
		String type = str(in, "objid");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject pingjia : productPingjias) {
			if (product != null && str(product, "shangpinbianhao").equals(str(pingjia, "shangpinbianhao"))
					&& (empty(type) || type.equals(str(pingjia, "pingjialeixing")))) {
				list.add(pingjia);
			}
		}
		return page(sorted(list, "sortno", 1), in, out);
	}

	// ---------- 优惠券、积分 ----------

	/** 0 未领取 1 未使用 2 已失效 3 已使用 */
	private JsonElement youhuiquanList(JsonObject user, String type, JsonObject in, JsonObject out) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if ("0".equals(type)) {
			for (JsonObject coupon : coupons) {
				if (!expired(coupon) && !claimed.contains(str(user, "username") + "/" + str(coupon, "objid"))) {
					JsonObject item = coupon.deepCopy();
					item.addProperty("youhuiquantype", "0");
					list.add(item);
				}
			}
		} else {
			for (JsonObject coupon : sorted(listOf(userCoupons, str(user, "username")), "sortno", 1)) {
				String state = "1".equals(str(coupon, "youhuiquantype")) && expired(coupon) ? "2" : str(coupon, "youhuiquantype");
				if (state.equals(type)) {
					JsonObject item = coupon.deepCopy();
					item.addProperty("youhuiquantype", state);
					list.add(item);
				}
			}
		}
		return page(list, in, out);
	}

	private JsonElement youhuiquanGet(JsonObject user, String objid) {
		JsonObject template = need(coupons, objid, "优惠券不存在");
		String key = str(user, "username") + "/" + objid;
		if (expired(template)) {
			throw new Fail("优惠券已过期");
		}
		if (claimed.contains(key)) {
			throw new Fail("您已经领取过该优惠券");
		}
		claimed.add(key);
		JsonObject coupon = template.deepCopy();
		coupon.addProperty("objid", id("YHQ"));
		coupon.addProperty("youhuiquanbianhao", str(coupon, "objid"));
		coupon.addProperty("xingming", str(user, "cnname"));
		coupon.addProperty("yonghuming", str(user, "username"));
		coupon.addProperty("shoujihao", str(user, "username"));
		coupon.addProperty("huoquyuanyin", "领取");
		coupon.addProperty("createtime", now());
		coupon.addProperty("sortno", seq);
		coupon.addProperty("youhuiquantype", "1");
		listOf(userCoupons, str(user, "username")).add(coupon);
		return ok();
	}

	/**
	 * 用掉用户的优惠券（编号为空时不用），返回该券
	 */
	private JsonObject useCoupon(JsonObject user, String bianhao, float price) {
		if (empty(bianhao)) {
			return null;
		}
		for (JsonObject coupon : listOf(userCoupons, str(user, "username"))) {
			if (bianhao.equals(str(coupon, "youhuiquanbianhao")) && "1".equals(str(coupon, "youhuiquantype"))
					&& !expired(coupon) && today().compareTo(str(coupon, "qishishijian")) >= 0) {
				if (price < num(coupon, "zuidixiaofeijine")) {
					throw new Fail("未达到优惠券的最低消费金额");
				}
				coupon.addProperty("youhuiquantype", "3");
				return coupon;
			}
		}
		throw new Fail("优惠券不可用");
	}

	private boolean expired(JsonObject coupon) {
		return today().compareTo(str(coupon, "jieshushijian")) > 0;
	}

	private JsonElement jifenduihuan(JsonObject user, String objid) {
		JsonObject product = need(jifenProducts, objid, "兑换的商品不存在");
		int cost = (int) num(product, "jifen");
		if (num(user, "jifen") < cost) {
			throw new Fail("积分不足");
		}
		addJifen(user, -cost, "兑换" + str(product, "name"));
		JsonObject item = product.deepCopy();
		item.addProperty("sortno", String.valueOf(seq));
		listOf(jifenDuihuan, str(user, "username")).add(item);
		System.out.println("[backend] Points exchange: " + str(user, "username") + " gets " + str(product, "name"));
		return ok();
	}

	// ---------- 地址、收藏、留言 ----------

	private JsonElement submitNormalAddress(JsonObject user, JsonObject in) {
		if (empty(str(in, "personname")) || empty(str(in, "phoneno")) || empty(str(in, "address"))) {
			throw new Fail("请填写联系人、电话和地址");
		}
		JsonObject address = new JsonObject();
		address.addProperty("objid", id("a"));
		address.addProperty("personname", str(in, "personname"));
		address.addProperty("phoneno", str(in, "phoneno"));
		address.addProperty("address", str(in, "address"));
		address.addProperty("createtime", now());
		listOf(addresses, str(user, "username")).add(address);
		return ok();
	}

	private boolean saved(JsonObject user, String savetype, String objid) {
		if (user != null) {
			for (JsonObject save : listOf(saves, str(user, "username"))) {
				if (objid.equals(str(save, "objid")) && savetype.equals(str(save, "savetype"))) {
					return true;
				}
			}
		}
		return false;
	}

	/** 收藏的对象：service、product、person 或 company */
	private JsonObject savedTarget(String savetype, String objid) {
		JsonObject target = find("service".equals(savetype) ? services : "product".equals(savetype) ? products : teachers, objid);
		if (target == null || (("person".equals(savetype) || "company".equals(savetype)) && !savetype.equals(str(target, "type")))) {
			throw new Fail("收藏的对象不存在");
		}
		return target;
	}

	private JsonElement submitSaved(JsonObject user, JsonObject in) {
		String savetype = str(in, "savetype"), objid = str(in, "objid");
		JsonObject target = savedTarget(savetype, objid);
		if (saved(user, savetype, objid)) {
			throw new Fail("您已经收藏过了");
		}
		JsonObject save = new JsonObject();
		save.addProperty("objid", objid);
		save.addProperty("savetype", savetype);
		save.addProperty("savetime", now());
		save.addProperty("sortno", ++seq);
		listOf(saves, str(user, "username")).add(save);
		countSaved(savetype, target, 1);
		return ok();
	}

	private JsonElement submitSavedCancel(JsonObject user, JsonObject in) {
		String savetype = str(in, "savetype"), objid = str(in, "objid");
		JsonObject target = savedTarget(savetype, objid);
		Iterator<JsonObject> it = listOf(saves, str(user, "username")).iterator();
		while (it.hasNext()) {
			JsonObject save = it.next();
			if (objid.equals(str(save, "objid")) && savetype.equals(str(save, "savetype"))) {
				it.remove();
				countSaved(savetype, target, -1);
				return ok();
			}
		}
		throw new Fail("您还没有收藏");
	}

	private static void countSaved(String savetype, JsonObject target, int change) {
		if ("service".equals(savetype)) {
			target.addProperty("savedcishu", (int) num(target, "savedcishu") + change);
		} else if (!"product".equals(savetype)) {
			target.addProperty("savedtimes", String.valueOf((int) num(target, "savedtimes") + change));
		}
	}

	private JsonElement savedList(JsonObject user, String savetype, JsonObject in, JsonObject out) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject save : sorted(listOf(saves, str(user, "username")), "sortno", 1)) {
			if (str(save, "savetype").equals(savetype)) {
				JsonObject target = savedTarget(savetype, str(save, "objid"));
				list.add("service".equals(savetype) ? serviceOut(target, user) : "product".equals(savetype) ? productOut(target)
						: teacherOut(target, user, null, null, false));
			}
		}
		return page(list, in, out);
	}

	/** 收藏了这位美容师的用户 */
	private JsonElement savedUsers(JsonObject teacher, JsonObject in, JsonObject out) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject user : users.values()) {
			for (JsonObject save : listOf(saves, str(user, "username"))) {
				if (str(teacher, "objid").equals(str(save, "objid")) && str(teacher, "type").equals(str(save, "savetype"))) {
					JsonObject item = new JsonObject();
					item.addProperty("nickname", str(user, "cnname"));
					item.addProperty("phoneno", str(user, "username"));
					item.addProperty("savetime", str(save, "savetime"));
					item.addProperty("sortno", str(save, "sortno"));
					list.add(item);
				}
			}
		}
		JsonArray page = page(sorted(list, "sortno", 1), in, out);
		for (JsonElement item : page) {
			item.getAsJsonObject().remove("sortno");
		}
		return page;
	}

	private JsonElement submitLiuyan(JsonObject user, JsonObject in) {
		if (empty(str(in, "content"))) {
			throw new Fail("请输入咨询内容");
		}
		JsonObject liuyan = new JsonObject();
		liuyan.addProperty("content", str(in, "content"));
		liuyan.addProperty("username", str(in, "username"));
		liuyan.addProperty("telphone", str(in, "telphone"));
		liuyan.addProperty("sendcontent", "");
		listOf(liuyans, str(user, "username")).add(liuyan);
		System.out.println("[backend] Consultation from " + str(user, "username") + ": " + str(in, "content"));
		return ok();
	}

	/** 意见和招聘申请：存下并打印 */
	private JsonElement submitText(List<JsonObject> list, String what, JsonObject in, String... required) {
		for (String field : required) {
			if (empty(str(in, field))) {
				throw new Fail("请填写完整的信息");
			}
		}
		JsonObject item = in.deepCopy();
		item.addProperty("createtime", now());
		list.add(item);
		System.out.println("[backend] " + what + ": " + item);
		return ok();
	}

	/** 上班时间（userdate）或自有时间（donedate） */
	private JsonElement submitTime(List<JsonObject> list, JsonObject in, String dateField) {
		int start, end;
		try {
			start = Integer.parseInt(str(in, "starttime"));
			end = Integer.parseInt(str(in, "endtime"));
		} catch (Exception ex) {
			throw new Fail("时间格式不正确");
		}
		if (start < 0 || end > 24 || start > end || empty(str(in, dateField))) {
			throw new Fail("时间格式不正确");
		}
		JsonObject time = new JsonObject();
		time.addProperty("objid", id("t"));
		time.addProperty("starttime", String.valueOf(start));
		time.addProperty("endtime", String.valueOf(end));
		time.addProperty(dateField, str(in, dateField));
		time.addProperty("createtime", now());
		time.addProperty("sortno", seq);
		list.add(time);
		return ok();
	}

	// ---------- 上传和页面，BackendServer 调用 ----------

	boolean uploadHead(String username, byte[] data) {
		JsonObject user = users.get(username);
		if (user == null) {
			return false;
		}
		// 每次换新地址，App 按地址缓存图片
		String path = "upload/head_" + username + "_" + (++seq) + ".jpg";
		uploads.put(path, data);
		user.addProperty("headurl", path);
		JsonObject teacher = find(teachers, username);
		if (teacher != null) {
			teacher.addProperty("headurl", path);
		}
		return true;
	}

	boolean uploadTemp(String sign, byte[] data) {
		String path = "upload/" + sign + "_" + (++seq) + ".jpg";
		uploads.put(path, data);
		tempUploads.put(sign, path);
		return true;
	}

	String page(String name) {
		JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(name);
		String title = page == null ? "" : str(page, "title");
		String content = page == null ? "页面不存在" : str(page, "content");
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + content + "</p></body></html>";
	}

	// ---------- 工具 ----------

	/**
	 * 按请求（ServiceItemIn、ProductItemIn）的分类、价格区间、关键字过滤并排序
	 */
	private List<JsonObject> filter(List<JsonObject> items, JsonObject in, String typeField, List<JsonObject> types,
			String priceField, String popularField, String... textFields) {
		List<String> wanted = new ArrayList<String>();
		JsonElement selected = in.get("types");
		if (selected != null && selected.isJsonArray()) {
			for (JsonElement type : selected.getAsJsonArray()) {
				if (!type.isJsonNull() && type.getAsString().length() > 0) {
					wanted.add(type.getAsString());
				}
			}
		}
		// 筛选页把大类和选中的小类一起交来：有小类（没有下级的分类）时只按小类，只有大类时含其下各类
		boolean leaves = false;
		for (String type : wanted) {
			if (tree(types, type).size() == 0) {
				leaves = true;
			}
		}
		float start = num(in, "startjiage"), end = num(in, "endjiage");
		String keyword = str(in, "searchkeyword");
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonObject item : items) {
			float price = num(item, priceField);
			if (price >= start && (end <= 0 || price <= end)
					&& (wanted.size() == 0 || (leaves ? wanted.contains(str(item, typeField)) : inTypes(str(item, typeField), wanted, types)))
					&& (empty(keyword) || contains(item, keyword, textFields))) {
				result.add(item);
			}
		}
		if (num(in, "jiagesort") > 0) {
			return sorted(result, priceField, (int) num(in, "jiagesort"));
		}
		if (num(in, "renqisort") > 0) {
			return sorted(result, popularField, (int) num(in, "renqisort"));
		}
		return sorted(result, "sortno", 2);
	}

	/** 分类或其上级分类之一在 wanted 中 */
	private static boolean inTypes(String type, List<String> wanted, List<JsonObject> types) {
		while (type != null && !"0".equals(type)) {
			if (wanted.contains(type)) {
				return true;
			}
			type = str(find(types, type), "parentid");
		}
		return false;
	}

	private static boolean contains(JsonObject item, String keyword, String... fields) {
		for (String field : fields) {
			String value = str(item, field);
			if (value != null && value.indexOf(keyword) >= 0) {
				return true;
			}
		}
		return false;
	}

	/** 分类树，子分类在 listChild */
	private static JsonArray tree(List<JsonObject> types, String parentid) {
		JsonArray array = new JsonArray();
		for (JsonObject type : types) {
			if (parentid.equals(str(type, "parentid"))) {
				JsonObject item = type.deepCopy();
				item.add("listChild", tree(types, str(type, "objid")));
				array.add(item);
			}
		}
		return array;
	}

	/** 按 field 排序的副本，order 1 降序 2 升序；数值按数值比，否则按文字比 */
	private static List<JsonObject> sorted(List<JsonObject> list, final String field, final int order) {
		List<JsonObject> result = new ArrayList<JsonObject>(list);
		if (order == 1 || order == 2) {
			Collections.sort(result, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					String x = str(a, field), y = str(b, field);
					int c;
					try {
						c = Float.compare(Float.parseFloat(x), Float.parseFloat(y));
					} catch (Exception ex) {
						c = String.valueOf(x).compareTo(String.valueOf(y));
					}
					return order == 1 ? -c : c;
				}
			});
		}
		return result;
	}

	/** 按请求 reserved 中 Page 的 index（从 1 起）取一页，回答的 reserved 带回 Page */
	private static JsonArray page(List<JsonObject> list, JsonObject in, JsonObject out) {
		int index = 1;
		try {
			index = Math.max(1, JsonParser.parseString(str(in, "reserved")).getAsJsonObject().get("index").getAsInt());
		} catch (Exception ex) {
			// 没有 Page 时取第一页
		}
		JsonObject page = new JsonObject();
		page.addProperty("index", index);
		out.addProperty("reserved", page.toString());
		int from = Math.min((index - 1) * PAGE_SIZE, list.size());
		return array(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
	}

	private static JsonArray array(List<JsonObject> list) {
		JsonArray array = new JsonArray();
		for (JsonObject item : list) {
			array.add(item);
		}
		return array;
	}

	private JsonElement remove(List<JsonObject> list, String objid, String message) {
		JsonObject item = find(list, objid);
		if (item == null) {
			throw new Fail(message);
		}
		list.remove(item);
		return ok();
	}

	private static JsonObject ok() {
		JsonObject ok = new JsonObject();
		ok.addProperty("result", "ok");
		return ok;
	}

	private static List<JsonObject> list(JsonObject object, String key) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : object.getAsJsonArray(key)) {
			list.add(element.getAsJsonObject());
		}
		return list;
	}

	private static List<JsonObject> listOf(Map<String, List<JsonObject>> map, String key) {
		List<JsonObject> list = map.get(key);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			map.put(key, list);
		}
		return list;
	}

	private static JsonObject find(List<JsonObject> list, String objid) {
		for (JsonObject item : list) {
			if (str(item, "objid").equals(objid)) {
				return item;
			}
		}
		return null;
	}

	private static JsonObject need(List<JsonObject> list, String objid, String message) {
		JsonObject item = find(list, objid);
		if (item == null) {
			throw new Fail(message);
		}
		return item;
	}

	static String str(JsonObject object, String key) {
		JsonElement element = object == null ? null : object.get(key);
		if (element == null || element.isJsonNull()) {
			return null;
		}
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	private static float num(JsonObject object, String key) {
		try {
			return Float.parseFloat(str(object, key));
		} catch (Exception ex) {
			return 0;
		}
	}

	private static boolean empty(String text) {
		return text == null || text.length() == 0;
	}

	private static String money(float value) {
		value = Math.max(value, 0);
		return value == (int) value ? String.valueOf((int) value) : String.format("%.2f", value);
	}

	private static String mask(String phone) {
		return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	private String id(String prefix) {
		return prefix + (++seq);
	}

	private String number(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String today() {
		return day(0);
	}

	/** 今天起第 offset 天，yyyy-MM-dd */
	private static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
}
