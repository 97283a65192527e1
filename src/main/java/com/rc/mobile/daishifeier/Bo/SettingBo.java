/*
 * Wraps each server call the app makes for account, points, coupon, favourites, address, schedule
 * and settings data: a CommonRequestIn or a caller-supplied model goes into a JsonMsgIn's obj,
 * usually with Global.token attached, and is sent by endpoint name through HttpUtil.sendToServer,
 * sendToServerPlain or uploadFile. Every reply reaches the caller only through the CallbackMethod
 * passed in, from the listener's onOver or onError. Action calls turn a result map into a toast
 * plus invoke(true/false). Paged list calls send the caller's Page shifted by one and hand back
 * the server's Page from the reply's reserved field. findCityById is the one synchronous method
 * and reads through the inherited BaseBo lookup instead of the network.
 */
package com.rc.mobile.daishifeier.Bo;

import android.content.Context;

import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.CityOut;
import com.rc.mobile.daishifeier.model.FirstScrollOut;
import com.rc.mobile.daishifeier.model.JifenProductOut;
import com.rc.mobile.daishifeier.model.JifenmingxiOut;
import com.rc.mobile.daishifeier.model.LocationRequest;
import com.rc.mobile.daishifeier.model.LocationRequestOut;
import com.rc.mobile.daishifeier.model.MySavedSubmit;
import com.rc.mobile.daishifeier.model.ServiceItemOut;
import com.rc.mobile.daishifeier.model.YouhuiquanmingxiOut;
import com.rc.mobile.daishifeier.model.product.NormalAddressOut;
import com.rc.mobile.daishifeier.model.teacher.MeirongTeacher;
import com.rc.mobile.daishifeier.model.teacher.SavedHistoryTeacher;
import com.rc.mobile.daishifeier.model.teacher.SelftimeOut;
import com.rc.mobile.daishifeier.model.teacher.SelftimeSubmit;
import com.rc.mobile.daishifeier.model.teacher.SubmitZhaopin;
import com.rc.mobile.daishifeier.model.teacher.WorktimeOut;
import com.rc.mobile.daishifeier.model.teacher.WorktimeSubmit;
import com.rc.mobile.db.BaseBo;
import com.rc.mobile.model.ChangePush;
import com.rc.mobile.model.CommonRequestIn;
import com.rc.mobile.model.CommonVersionOut;
import com.rc.mobile.model.JsonMsgIn;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.model.LiuyanSubmit;
import com.rc.mobile.model.LoginBeanOut;
import com.rc.mobile.model.ModifyPasswordIn;
import com.rc.mobile.model.Page;
import com.rc.mobile.model.RegisterIn;
import com.rc.mobile.model.SuggestionSubmit;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.JsonUtil;
import com.rc.mobile.util.MobileUtil;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Context given here is passed to BaseBo and also kept locally, because every listener below
 * needs it for HttpUtil calls and toasts.
 */
public class SettingBo extends BaseBo {
	/**
	 * Captured by every anonymous listener, so it must outlive the request; each method only reads
	 * it.
	 */
	private Context context;

	public SettingBo(Context context) {
		super(context);
		this.context = context;
	}
	
	/** 优惠券领取 */
	public void youhuiquanGet(String objid, final CallbackMethod callbackMethod){
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(objid);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		// No result class is given, so the reply obj is cast to a raw Map in onOver rather than
		// decoded into a model.
		HttpUtil.sendToServer(context, jsonMsgIn, "youhuiquanGet", true, true, null, 
				new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				// Failure covers three cases: no map at all, a map without a "result" key, or a
				// "result" value other than "ok"; all three show the same failure toast and
				// invoke(false), and the early return keeps the success toast from also firing.
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "领取失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "领取成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	} 
	
	/**
	 * Coupon list of the given type for Global.username; the type travels in objid and the page
	 * spec in reserved, and no token is attached to this request.
	 */
	public void youhuiquanList(final String type, final Page pagein, final CallbackMethod methord){
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(type);
		entityin.setUsername(Global.username);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		
		// The index is bumped, serialised and then restored so the server gets an index one higher
		// while the caller's Page object is left unchanged; for example a caller Page at index 0
		// is sent as index 1 and still reads 0 afterwards. A null Page sends a null reserved
		// field.
		if(pagein != null){
			pagein.setIndex(pagein.getIndex() + 1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		}else{
			entityin.setReserved(null);
		}
		
		HttpUtil.sendToServer(context, jsonMsgIn, "youhuiquanList", true, true, YouhuiquanmingxiOut.class, 
				new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				// A reserved string in the reply is parsed as the server's Page and passed on;
				// without one the caller's own pagein, possibly null, is returned with the data.
				if(jsonMsgOut.getReserved() != null){
					Page page = JsonUtil.getByJson(jsonMsgOut.getReserved(), Page.class);
					methord.invoke(jsonMsgOut.obj, page);
				}else{
					methord.invoke(jsonMsgOut.obj, pagein);
				}
			}
			
			@Override
			public void onError(Throwable error,String content) {
				// The callback always receives a null data argument plus the unchanged pagein on
				// error, so list screens can stop a loading state, and the toast follows.
				methord.invoke(null, pagein);
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Points-detail list; same paging and reply handling as youhuiquanList, but the request
	 * carries no objid, no username and no token.
	 */
	public void jifenmingxiList(final Page pagein, final CallbackMethod methord){
		CommonRequestIn entityin = new CommonRequestIn();
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		
		if(pagein != null){
			pagein.setIndex(pagein.getIndex() + 1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		}else{
			entityin.setReserved(null);
		}
		
		HttpUtil.sendToServer(context, jsonMsgIn, "jifenmingxiList", true, true, JifenmingxiOut.class, 
				new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				if(jsonMsgOut.getReserved() != null){
					Page page = JsonUtil.getByJson(jsonMsgOut.getReserved(), Page.class);
					methord.invoke(jsonMsgOut.obj, page);
				}else{
					methord.invoke(jsonMsgOut.obj, pagein);
				}
			}
			
			@Override
			public void onError(Throwable error,String content) {
				methord.invoke(null, pagein);
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Points-exchange list decoded as JifenProductOut; paging and callback arguments follow the
	 * same (data, Page) pattern as the other list calls.
	 */
	public void jifenduihuanList(final Page pagein, final CallbackMethod methord){
		CommonRequestIn entityin = new CommonRequestIn();
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		
		if(pagein != null){
			pagein.setIndex(pagein.getIndex() + 1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		}else{
			entityin.setReserved(null);
		}
		
		HttpUtil.sendToServer(context, jsonMsgIn, "jifenduihuanList", true, true, JifenProductOut.class, 
				new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				if(jsonMsgOut.getReserved() != null){
					Page page = JsonUtil.getByJson(jsonMsgOut.getReserved(), Page.class);
					methord.invoke(jsonMsgOut.obj, page);
				}else{
					methord.invoke(jsonMsgOut.obj, pagein);
				}
			}
			
			@Override
			public void onError(Throwable error,String content) {
				methord.invoke(null, pagein);
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Submits an exchange of the item with the given id using the token; the callback gets a
	 * boolean from the result map check, with a success toast about being contacted by staff.
	 */
	public void jifenduihuan(String objid, final CallbackMethod callbackMethod){
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(objid);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "jifenduihuan", true, true, null, 
				new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "兑换失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "兑换成功，我们的客服人员将会和您联系");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Product list for Global.username, sent through sendToServerPlain with a single boolean flag
	 * instead of two; paging and the (data, Page) callback work as in youhuiquanList.
	 */
	public void jifenProductList(final Page pagein, final CallbackMethod methord){
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		
		if(pagein != null){
			pagein.setIndex(pagein.getIndex() + 1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		}else{
			entityin.setReserved(null);
		}
		
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "jifenProductList", 
				true, JifenProductOut.class, new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				if(jsonMsgOut.getReserved() != null){
					Page page = JsonUtil.getByJson(jsonMsgOut.getReserved(), Page.class);
					methord.invoke(jsonMsgOut.obj, page);
				}else{
					methord.invoke(jsonMsgOut.obj, pagein);
				}
			}
			
			@Override
			public void onError(Throwable error,String content) {
				methord.invoke(null, pagein);
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Posts to the checkAndroidVersion endpoint with username and token and hands the decoded
	 * CommonVersionOut straight to the callback without inspecting it; errors only toast.
	 */
	public void checkVersion(final CallbackMethod callbackMethod){
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "checkAndroidVersion", 
				true, CommonVersionOut.class, new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				callbackMethod.invoke(jsonMsgOut.obj);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * The email address is sent in the objid field; success means the server reported "ok", after
	 * which the callback gets true alongside a toast telling the user to check their mailbox.
	 */
	public void bangdingEmail(String email, final CallbackMethod callbackMethod){
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(email);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "bangdingEmail", true, true, null, 
				new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "邮件发送失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "验证邮件已发送，请前往邮箱验证");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Deletes the stored address whose id is given; invoke(true) only on result "ok",
	 * invoke(false) on any other reply, and nothing on transport error.
	 */
	public void deleteNormalAddress(String objid, final CallbackMethod callbackMethod){
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(objid);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "deleteNormalAddress", true, true, null, 
				new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "删除失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "删除成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 提交联系地址 */
	public void submitNormalAddress(NormalAddressOut entityin, final CallbackMethod callbackMethod){
		// The NormalAddressOut itself is sent as the request body rather than being copied into a
		// CommonRequestIn.
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "submitNormalAddress", true, true, null, 
				new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "提交失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "提交成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Fetches the saved addresses of Global.username; the decoded NormalAddressOut data, in
	 * whatever shape HttpUtil returns it, goes to the callback unchecked.
	 */
	public void searchNormalAddress(final CallbackMethod callbackMethod ){
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "searchNormalAddress", true, true, NormalAddressOut.class, 
				new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				callbackMethod.invoke(jsonMsgOut.obj);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Loads the profile of Global.username as LoginBeanOut and passes it through as the single
	 * callback argument; the callback is not invoked on error.
	 */
	public void loadUserInfo(final CallbackMethod callbackMethod){
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "loadUserInfo", true, 
				true, LoginBeanOut.class, new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				callbackMethod.invoke(jsonMsgOut.obj);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Renames the current user; the callback receives a boolean from the result map check.
	 */
	public void changeNickName(String nickname, final CallbackMethod callbackMethod){
		CommonRequestIn entityin = new CommonRequestIn();
		// The new nickname is carried in the username field of the request; the token identifies
		// whose name changes.
		entityin.setUsername(nickname);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "changeNickName", true, true, null, 
				new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "修改失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "修改成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 提交招聘信息 */
	public void submitZhaopin(SubmitZhaopin entityin, final CallbackMethod callbackMethod){
		// Posts the recruitment form through sendToServerPlain and reads back a raw result map;
		// callback semantics match the other boolean actions.
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "submitZhaopin", 
				true, null, new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "提交失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "提交成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Asks the server to resolve a longitude/latitude pair; this is the only call here that passes
	 * false as the first HttpUtil flag, and no token is attached.
	 */
	public void requestLocationInfo(String jingdu, String weidu, 
			final CallbackMethod callbackMethod){
		LocationRequest entityin = new LocationRequest();
		entityin.setJingdu(jingdu);
		entityin.setWeidu(weidu);
		// Global.username rides in the reserved field of LocationRequest rather than in a username
		// field.
		entityin.setReserved(Global.username);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "requestLocationInfo", 
				false, LocationRequestOut.class, new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				// The callback is optional here: passing null makes this a fire-and-forget request
				// whose reply is dropped.
				if(callbackMethod != null) callbackMethod.invoke(jsonMsgOut.obj);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 搜索已查看的user列表 */
	public void searchTeacherSavedUsersList(final Page pagein, final CallbackMethod methord){
		// Paged list decoded as SavedHistoryTeacher with no objid or token; the index shift and
		// the (data, Page) callback match youhuiquanList.
		CommonRequestIn entityin = new CommonRequestIn();
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		
		if(pagein != null){
			pagein.setIndex(pagein.getIndex() + 1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		}else{
			entityin.setReserved(null);
		}
		
		HttpUtil.sendToServer(context, jsonMsgIn, "searchTeacherSavedUsersList", 
				true, true, SavedHistoryTeacher.class, new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				if(jsonMsgOut.getReserved() != null){
					Page page = JsonUtil.getByJson(jsonMsgOut.getReserved(), Page.class);
					methord.invoke(jsonMsgOut.obj, page);
				}else{
					methord.invoke(jsonMsgOut.obj, pagein);
				}
			}
			
			@Override
			public void onError(Throwable error,String content) {
				methord.invoke(null, pagein);
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 搜索收藏列表 */
	public void searchSavedInfoList(final String searchtype, final Page pagein, final CallbackMethod methord){
		// The search type goes in objid and also picks the class used to decode the reply.
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(searchtype);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		
		if(pagein != null){
			pagein.setIndex(pagein.getIndex() + 1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		}else{
			entityin.setReserved(null);
		}
		
		// "service" decodes as ServiceItemOut, while "person" and "company" both decode as
		// MeirongTeacher; "product" and any other type leave clazz null, so HttpUtil receives no
		// result class for them.
		Class<?> clazz = null;
		if("product".equals(searchtype)){
			// products keep no result class
		}else if("service".equals(searchtype)){
			clazz = ServiceItemOut.class;
		}else if("person".equals(searchtype)){
			clazz = MeirongTeacher.class;
		}else if("company".equals(searchtype)){
			clazz = MeirongTeacher.class;
		}
		
		HttpUtil.sendToServer(context, jsonMsgIn, "searchSavedInfoList", 
				true, true, clazz, new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				if(jsonMsgOut.getReserved() != null){
					Page page = JsonUtil.getByJson(jsonMsgOut.getReserved(), Page.class);
					methord.invoke(jsonMsgOut.obj, page);
				}else{
					methord.invoke(jsonMsgOut.obj, pagein);
				}
			}
			
			@Override
			public void onError(Throwable error,String content) {
				methord.invoke(null, pagein);
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 取消收藏 */
	public void submitSavedCancel(MySavedSubmit entityin, final CallbackMethod callbackMethod){
		// Removes a favourite described by MySavedSubmit; unlike most boolean actions here, the
		// callback is also invoked with false on transport errors.
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "submitSavedCancel", true, 
				true, null, new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "取消收藏失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "取消收藏成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
				callbackMethod.invoke(false);
			}
		});
	}
	
	/** 收藏 */
	public void submitSaved(MySavedSubmit entityin, final CallbackMethod callbackMethod){
		// Adds a favourite; both a non-"ok" reply and a transport error end in invoke(false), so
		// the callback is invoked on every path after the send.
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "submitSaved", true, 
				true, null, new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "收藏失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "收藏成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
				callbackMethod.invoke(false);
			}
		});
	}
	
	/**
	 * Uploads a local file to a path built from the current username; the callback only ever
	 * receives a boolean.
	 */
	public void uploadUserHead(String filepath, final CallbackMethod callbackMethod){
		try {
			// The upload path is "uploadHeadPhotoFile/" followed by Global.username, so a null
			// username would be appended as text.
			HttpUtil.uploadFile(context, filepath, 
					"uploadHeadPhotoFile/" + Global.username, 
					new HttpUtil.HttpOutListener() {
				
				@Override
				public void onOver(JsonMsgOut jsonMsgOut) {
					// Any non-null reply counts as success; the reply content is not checked for a
					// result field.
					if(jsonMsgOut != null){
						callbackMethod.invoke(true);
					}else{
						callbackMethod.invoke(false);
					}
				}
				
				@Override
				public void onError(Throwable error,String content) {
					callbackMethod.invoke(false);
				}
			});
		} catch (FileNotFoundException e) {
			// uploadFile throws FileNotFoundException synchronously when the path cannot be
			// opened, and that case reports false through the same callback as a failed upload.
			e.printStackTrace();
			callbackMethod.invoke(false);
		}
	}
	
	/**
	 * Same flow as uploadUserHead but the path suffix is the caller-supplied uploadsign; every
	 * outcome, including a missing file, ends in a single boolean callback.
	 */
	public void uploadTempAttachment(String filepath, String uploadsign, 
			final CallbackMethod callbackMethod){
		try {
			HttpUtil.uploadFile(context, filepath, 
					"uploadTempFile/" + uploadsign, 
					new HttpUtil.HttpOutListener() {
				
				@Override
				public void onOver(JsonMsgOut jsonMsgOut) {
					if(jsonMsgOut != null){
						callbackMethod.invoke(true);
					}else{
						callbackMethod.invoke(false);
					}
				}
				
				@Override
				public void onError(Throwable error,String content) {
					callbackMethod.invoke(false);
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			callbackMethod.invoke(false);
		}
	}
	
	/** 查询留言 */
	public void searchLiuyanzixun(final CallbackMethod callbackMethod){
		// Loads the message list for Global.username, decoded as LiuyanSubmit, and passes it
		// through unchanged; only a toast on error.
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "searchLiuyanzixun", true, 
				true, LiuyanSubmit.class, new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				callbackMethod.invoke(jsonMsgOut.obj);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 更改签到push通知设置 */
	public void changeqiandaopush(ChangePush entityin, final CallbackMethod callbackMethod){
		// Sends the check-in notification setting; both a non-"ok" reply and a transport error
		// invoke false, so the caller can revert the switch.
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "changeqiandaopush", true, 
				true, null, new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "提交失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "提交成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
				callbackMethod.invoke(false);
			}
		});
	}
	
	/** 更改push提醒设置 */
	public void changepush(ChangePush entityin, final CallbackMethod callbackMethod){
		// Sends the general push setting; unlike changeqiandaopush, a transport error only toasts
		// and the callback is not invoked.
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "changepush", true, 
				true, null, new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "提交失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "提交成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 提交留言 */
	public void submitLiuyanzixun(LiuyanSubmit entityin, final CallbackMethod callbackMethod){
		// Posts a new message with the token; boolean callback from the result map, none on
		// transport error.
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "submitLiuyanzixun", 
				true, true, null, new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "提交失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "提交成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	/** 用户建议 */
	public void submitSuggestion(SuggestionSubmit entityin, final CallbackMethod callbackMethod){
		// Posts user feedback through sendToServerPlain; the reply is read as a result map and
		// reported as a boolean.
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "submitSuggestion", 
				true, null, new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "提交失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "提交成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 删除老师个人自有时间 */
	public void deleteTeacherSelftime( String objid, final CallbackMethod callbackMethod){
		// Deletes one self-time entry by id for Global.username on the deleteSelfTime endpoint;
		// both username and objid are set so the server gets the owner and the row.
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		entityin.setObjid(objid);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "deleteSelfTime", 
				true, true, null, new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "删除失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "删除成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 删除老师上班时间 */
	public void deleteTeacherWorktime(String objid, final CallbackMethod callbackMethod){
		// Worktime counterpart of deleteTeacherSelftime, posting to deleteWorkTime with the same
		// username plus objid request and boolean callback.
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		entityin.setObjid(objid);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "deleteWorkTime", 
				true, true, null, new 
				HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "删除失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "删除成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 提交老师个人自有时间 */
	public void submitSelfTime(SelftimeSubmit selftimeSubmit, final CallbackMethod callbackMethod){
		// Sends the SelftimeSubmit as the body to submitSelfTime; the callback gets true only when
		// the result is "ok".
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = selftimeSubmit;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "submitSelfTime", 
				true, true, null, new
				HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "提交失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "提交成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 提交老师上班时间 */
	public void submitWorkTime(WorktimeSubmit worktimeSubmit, final CallbackMethod callbackMethod){
		// Sends the WorktimeSubmit as the body to submitWorkTime; success and failure are decided
		// by the same result map check as submitSelfTime.
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = worktimeSubmit;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "submitWorkTime", 
				true, true, null, new
				HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "提交失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "提交成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 查看老师自由时间列表 */
	public void teacherSelfTimeList(final CallbackMethod callbackMethod){
		// Lists Global.username's self-time entries decoded as SelftimeOut and passes the data
		// straight through; no paging is involved.
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "teacherSelfTimeList", 
				true, true, SelftimeOut.class, new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				callbackMethod.invoke(jsonMsgOut.obj);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 查看老师上班时间列表 */
	public void teacherWorkTimeList(final CallbackMethod callbackMethod){
		// Lists Global.username's work-time entries decoded as WorktimeOut; the shape returned by
		// HttpUtil is passed on unchanged.
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "teacherWorkTimeList", 
				true, true, WorktimeOut.class, new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				callbackMethod.invoke(jsonMsgOut.obj);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/** 签到 */
	public void qiandao(final CallbackMethod callbackMethod){
		// Check-in for Global.username; boolean callback on a reply, toast only on transport
		// error.
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setUsername(Global.username);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.token = Global.token;
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServer(context, jsonMsgIn, "qiandao", true, 
				true, null, new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "签到失败，请稍后重试");
					callbackMethod.invoke(false);
					return;
				}
				
				MobileUtil.showToastText(context, "签到成功");
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Registration without a token; the raw reply obj, not a boolean, is handed to the callback,
	 * so the caller must read the result itself.
	 */
	public void registermobile(RegisterIn entityin, final CallbackMethod callbackMethod){
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "registermobile", true, 
				null, new HttpUtil.HttpOutListener() {
			
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				callbackMethod.invoke(jsonMsgOut.obj);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Password reset without a token; this is the only boolean action that shows no toast for a
	 * reply, leaving the message to the caller.
	 */
	public void modifyPassword(ModifyPasswordIn entityin, final CallbackMethod callbackMethod){
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		
		String url = "modifyPasswordWithPhone";
		// The endpoint depends on getType(): 1 selects the email route and every other value,
		// including 0, selects the phone route.
		if(entityin.getType() == 1) url = "modifyPasswordWithEmail";
		
		HttpUtil.sendToServerPlain(context, jsonMsgIn, url, true, 
				null, new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					callbackMethod.invoke(false);
					return;
				}
				
				callbackMethod.invoke(true);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				// The callback is invoked before the toast, so the caller sees false even if the
				// toast call fails.
				callbackMethod.invoke(false);
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Requests an SMS code for the number passed in objid; no callback exists, so the result is
	 * shown to the user only as a toast.
	 */
	public void getsmscode(String phoneno){
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(phoneno);
		
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "getsmscode", true, 
				null, new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				Map<String, String> map = (Map<String, String>)jsonMsgOut.obj;
				if(map == null || !map.containsKey("result") || !map.get("result").equals("ok")){
					MobileUtil.showToastText(context, "获取短信验证码失败，请稍后重试");
				}else{
					MobileUtil.showToastText(context, "短信验证码请求成功，请稍候");
				}
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Loads front-page scroller items with an empty request, no obj and no token, and casts the
	 * reply to a FirstScrollOut list.
	 */
	public void loadFirstScrol(final CallbackMethod callbackMethod){
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "firstpagenews", 
				true, FirstScrollOut.class, new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {
				List<FirstScrollOut> listOut = 
						(List<FirstScrollOut>)jsonMsgOut.obj;
				// A null callback is allowed and simply discards the list.
				if (callbackMethod != null) callbackMethod.invoke(listOut);
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
	
	/**
	 * Synchronous lookup through the inherited searchByClass, matching CityOut rows whose objid
	 * equals the given id; whatever that returns is cast to CityOut without a check.
	 */
	public CityOut findCityById(String id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("objid", id);
		return (CityOut) searchByClass(CityOut.class, map);
	}
	
	/**
	 * Fetches the whole city list with an empty request and passes it, cast to a CityOut list, to
	 * the callback when one is supplied.
	 */
	public void searchCitys(final CallbackMethod callbackMethod){
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "citylist", 
				true, CityOut.class, new HttpUtil.HttpOutListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onOver(JsonMsgOut jsonMsgOut) {		
				List<CityOut> listOut = (List<CityOut>)jsonMsgOut.obj;				
				if (callbackMethod != null) {
					callbackMethod.invoke(listOut);
				}						
			}
			
			@Override
			public void onError(Throwable error,String content) {
				MobileUtil.showToastText(context, content);
			}
		});
	}
}
