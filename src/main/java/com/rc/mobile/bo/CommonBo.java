/*
 * Stores local key-value settings and per-query data versions through BaseBo's search, insert,
 * update and count, and talks to the server for SMS codes and login. The typed getters add
 * defaults on top of getConfigValue, which yields an empty string for a missing key. Login fills a
 * LoginBeanIn from package info, the stored device id, the SIM serial, push ids kept in shared
 * preferences and the Global location. It rotates Global.deskey for the request and, on success,
 * copies the returned user fields into Global and caches them.
 */
package com.rc.mobile.bo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rc.mobile.baidupush.MyPushMessageReceiver;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.db.BaseBo;
import com.rc.mobile.model.CommonRequestIn;
import com.rc.mobile.model.DataVersion;
import com.rc.mobile.model.GlobalConfig;
import com.rc.mobile.model.JsonMsgIn;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.model.LoginBeanIn;
import com.rc.mobile.model.LoginBeanOut;
import com.rc.mobile.model.PushSignIn;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.JsonUtil;
import com.rc.mobile.util.MobileUtil;
import com.rc.mobile.util.StringUtil;

import java.util.List;

/**
 * 关于登录、服务器保存、下载的操作分类
 */
public class CommonBo extends BaseBo {
	public CommonBo(Context context) {
		super(context);
	}
	
	public static final String KEY_PASSWORD="password";
	public static final String KEY_USERNAME="username";
	public static final String KEY_LOGIN_TOKEN="login_token";
	
	public static final String KEY_DESK="desk";
	
	/**
	 * 更新最新版本信息
	 * 
	 * @return
	 */
	public boolean updateVersion(String qs,String version)
	{
		// Upserts by queryString: the first matching row gets the new version, otherwise a new row
		// is inserted; the result is always true.
		DataVersion uv=new DataVersion();
		ContentValues values=new ContentValues();
		values.put("queryString", qs);
		List<DataVersion>vs=(List<DataVersion>) search(DataVersion.class,values);
		if(vs!=null&&vs.size()>0){
			uv=vs.get(0);
			uv.setVersion(version);
			this.update(uv);
		}else{
			uv.setQueryString(qs);
			uv.setVersion(version);
			this.insert(uv);
		}
		return true;
	}
	/**
	 * 获取查询的版本信息
	 * @param qs
	 * @return
	 */
	public String getVersion(String qs)
	{
		ContentValues values=new ContentValues();
		values.put("queryString", qs);
		// Unlike getConfigValue, this returns null when no row matches.
		List<DataVersion>vs=(List<DataVersion>) search(DataVersion.class,values);
		if(vs!=null&&vs.size()>0){
			return vs.get(0).getVersion();
		}else{
			return null;
		}
	}
	/**
	 * 更新全局变量信息到数据库中
	 * 
	 * @return
	 */
	public boolean updateConfig(String key,String value)
	{
		// Same upsert as updateVersion, keyed on key.
		GlobalConfig gc=new GlobalConfig();
		ContentValues values=new ContentValues();
		values.put("key", key);
		List<GlobalConfig>vs=(List<GlobalConfig>) search(GlobalConfig.class,values);
		if(vs!=null&&vs.size()>0){
			gc=vs.get(0);
			gc.setValue(value);
			this.update(gc);
		}else{
			gc.setKey(key);
			gc.setValue(value);
			this.insert(gc);
		}
		return true;
	}
	
	/**
	 * 根据KEY值查询查询结果条数
	 * @param key
	 * @return
	 */
	public int getCount(String key)
	{
		ContentValues values=new ContentValues();
		values.put("key", key);
		// Counts GlobalConfig rows whose key matches, e.g. 0 for a key never written.
		return this.count(GlobalConfig.class, values);
	}
	
	/**
	 * 查询某个key对应的值
	 * 
	 * @param key
	 * @return
	 */
	public String getConfigValue(String key)
	{
		ContentValues values=new ContentValues();
		values.put("key", key);
		// A missing key yields an empty string; a found row's value is returned as it is.
		List<GlobalConfig>vs=(List<GlobalConfig>) search(GlobalConfig.class,values);
		if(vs!=null&&vs.size()>0){
			return vs.get(0).getValue();
		}else{
			return "";
		}
	}
	
	/**
	 * 添加对其他key，value操作方法
	 * @param key
	 * @return
	 */
	public String getStringValue(String key,String default_value)
	{
		String v= getConfigValue(key);
		// Falls back to the default for both null and empty, so an empty stored value cannot be
		// read through this overload.
		return v==null||"".equals(v)?default_value:v;
	}
	public String getStringValue(String key)
	{
		return getConfigValue(key);
	}
	public int getIntegerValue(String key,int default_value)
	{
		String v= getConfigValue(key);
		if(v==null||"".equals(v)){
			return default_value;
		}else{
			// Text that does not parse falls back to the default: "12" gives 12, "abc" logs the
			// exception and gives default_value.
			int ret=default_value;
			try{
				ret= Integer.parseInt(v);
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return ret;
		}
	}
	public float getFloatValue(String key,float default_value)
	{
		String v= getConfigValue(key);
		if(v==null ||"".equals(v)){
			return default_value;
		}else{
			// Same fallback as getIntegerValue: "1.5" gives 1.5f, and text that does not parse
			// gives the default.
			float ret=default_value;
			try{
				ret= Float.parseFloat(v);
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return ret;
		}
		
	}
	public double getDoubleValue(String key,double default_value)
	{
		String v= getConfigValue(key);
		if(v==null ||"".equals(v)){
			return default_value;
		}else{
			double ret=default_value;
			try{
				ret= Double.parseDouble(v);
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return ret;
		}
	}

	/**
	 * 从当前文件中读取推送服务生成的appid，chanelid和 userid
	 *
	 * @param activity
	 * @return PushSigninBean
	 */
	private static PushSignIn loadPushData(Activity activity) {
		// Reads the push ids from preferences named after MyPushMessageReceiver.TAG; absent keys
		// become empty strings.
		SharedPreferences sp = activity.getSharedPreferences(MyPushMessageReceiver.TAG, Context.MODE_PRIVATE);
		PushSignIn pl = new PushSignIn();
		pl.setAppid(sp.getString("tuisongAppid", ""));
		pl.setChannelid(sp.getString("tuisongChannelId", ""));
		pl.setUserid(sp.getString("tuisongUserId", ""));
		return pl;
	}


	/**
	 * 请求服务器发送短信
	 *
	 * @param activity
	 */
	public static void requestSmscode(final Activity activity, String url){
		JsonMsgIn in=new JsonMsgIn();
		in.token= Global.token;
		CommonRequestIn commonRequestIn=new CommonRequestIn();
		commonRequestIn.setUsername(Global.username);
		in.obj=commonRequestIn;
		HttpUtil.sendCustomContentToServer(activity, in, url, new HttpUtil.HttpOutListener(){
			@Override
			public void onOver(JsonMsgOut out) {
				// Success needs a non-null response with resultCode 0; anything else shows the
				// failure toast.
				if (out != null && out.resultCode == 0){
					MobileUtil.showToastText(activity, "请求成功，请稍后");
				}else{
					MobileUtil.showToastText(activity, "请求失败，请稍后重试");
				}
			}
		@Override
		public void onError(Throwable error, String content) {
				MobileUtil.showToastText(activity, content);
			}
		});
	}



	/**
	 * 
	 *登录
	 * @param username
	 * @param password
	 * @param url
	 * @param callbackMethod
	 */
	public static void Login(final Activity activity,final String username,final String password,String smscode, String url,boolean showTips
			,final CallbackMethod callbackMethod){
		// A fresh CommonBo is built from the activity because this method is static and has no
		// instance of its own.
		final CommonBo commonBo=new CommonBo(activity);
		PackageManager pm = activity.getPackageManager();
		LoginBeanIn loginBeanIn=new LoginBeanIn();

		// The push ids travel as a JSON string in the reserved field.
		loginBeanIn.setReserved(JsonUtil.ObjToJson(loadPushData(activity)));
		// The previous key is kept so it can be restored if login fails; the key from
		// StringUtil.getRand(8) is sent and stays in Global on success.
		final String deskey=Global.deskey;
		Global.deskey = StringUtil.getRand(8);
		try {
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
			loginBeanIn.setUsername(username);
			loginBeanIn.setPassword(password);
			loginBeanIn.setDeskey(Global.deskey);
			loginBeanIn.setSmscode(smscode);
			loginBeanIn.setClientversioncode(Integer.toString(pi.versionCode));
			loginBeanIn.setClientversionname(pi.versionName);
			// A device id stored under config key deviceid takes precedence; otherwise the id read
			// from the device is used.
			String deviceid = commonBo.getConfigValue("deviceid");
			if (deviceid == null || deviceid.length() == 0) {
				deviceid = MobileUtil.getDeviceId(activity);
			}
			loginBeanIn.setDeviceid(deviceid);

			loginBeanIn.setOsname("android");
			loginBeanIn.setSimcardid(MobileUtil.getSimSerialNumber(activity));
			loginBeanIn.setJingdu(Global.jingdu);
			loginBeanIn.setWeidu(Global.weidu);

		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup throws, the fields not yet set inside the try stay unset and
			// the request is still sent.
			e.printStackTrace();
		}
		HttpUtil.sendToServerHttps(activity, loginBeanIn, url,showTips, new HttpUtil.HttpOutListener(){
			@Override
			public void onOver(JsonMsgOut out) {
				// On resultCode 0 the returned fields overwrite Global and writeCacheUserInfo
				// stores them; a null or empty cnname becomes "".
				if(out!=null&&out.resultCode == 0){
					LoginBeanOut loginBeanOut=(LoginBeanOut) out.obj;
					//将返回的用户信息更新到全局变量中
					Global.token=loginBeanOut.getToken();
					Global.cnname=loginBeanOut.getCnname();
					if(Global.cnname==null||Global.cnname.length()==0)
						Global.cnname="";
					Global.username=username;
					Global.password=password;
					Global.openpush=loginBeanOut.getOpenpush();
					Global.qiandaopush=loginBeanOut.getQiandaopush();
					Global.headurl=loginBeanOut.getHeadurl();
					Global.hasqiandao=loginBeanOut.getHasqiandao();
					Global.usertype=loginBeanOut.getUsertype();
					Global.jifen=loginBeanOut.getJifen();
					
					Global.writeCacheUserInfo(activity);
					
				}else{
					//用户登陆失败
					Global.deskey=deskey;
				}
				// The callback runs on every outcome with the raw response, so callbackMethod must
				// be non-null.
				callbackMethod.invoke(out);
			}
		@Override
		public void onError(Throwable error, String content) {
			// Builds a response with resultCode 1, so the callback sees the same shape as a server
			// failure.
			Global.deskey=deskey;
			JsonMsgOut out=new JsonMsgOut();
			out.resultCode=1;
			JsonMsgOut.ErrorInfo errorInfo=out.new ErrorInfo();
			errorInfo.errorCode=1;
			// Short messages pass through; a null message or one of 100 or more characters, e.g. a
			// 150-character error page, becomes the fixed text.
			if(content!=null&&content.length()<100)
			{
				errorInfo.errorMsg=content;
			}else{
				errorInfo.errorMsg="访问服务器失败";
			}
			out.errorInfos.add(errorInfo);
			callbackMethod.invoke(out);
			}
		});
	}
	
	
}
