/*
 * Provides the shared base for the app's activities. It hides the title bar and runs annotation
 * injection after every setContentView. It keeps two static registries: activeAcitity for the
 * resumed instance, and cacheActivitys for one live instance per class, which noticeUpdateUi walks
 * to hand a Bundle to each. Subclasses opt into Baidu location with startLocation, into
 * swipe-to-close with startMoveCloseListener once their layout is set, and into push with
 * startPush. onDestroy undoes the registry entry and the location service.
 */
package com.rc.mobile;

import android.app.Activity;
import android.app.Notification;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.rc.mobile.baidupush.PushUtils;
import com.rc.mobile.bo.CommonBo;
import com.rc.mobile.daishifeier.Bo.MeirongServiceBo;
import com.rc.mobile.daishifeier.Bo.ProductBo;
import com.rc.mobile.daishifeier.Bo.SettingBo;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.module.gps.LocationInfo;
import com.rc.mobile.module.gps.LocationService;
import com.rc.mobile.module.gps.LocationServiceBaiduImpl;
import com.rc.mobile.ui.SlidingFinishLayout;
import com.rc.mobile.util.Injector;
import com.rc.mobile.util.MobileShakeListener;
import com.rc.mobile.util.MobileUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Activity的基类
 *
 */
public abstract class BaseActivity extends Activity implements SlidingFinishLayout.OnSildingFinishListener {
	/**
	 * Set in onResume and reset to null in onPause, so it is non-null only while some BaseActivity
	 * is in the foreground.
	 */
	public static BaseActivity activeAcitity=null;
	/**
	 * Keyed by class name, so a second instance of the same class replaces the first one's entry.
	 */
	public static Map<String,BaseActivity>cacheActivitys=new HashMap<String,BaseActivity>();
	private SlidingFinishLayout mSildingFinishLayout;
	/**
	 * Static, so the snapshot one activity takes in onScreenShot is what the next activity's
	 * startMoveCloseListener draws behind itself.
	 */
	public static Bitmap scaleOutSnap;
	private MobileShakeListener shakeListener = null;
	
	private Injector injector;
	/**
	 * Field initializers run during construction, before onCreate, so these objects receive the
	 * activity before it has a window or content.
	 */
	public  SettingBo settingBo=new SettingBo(this);
	public  CommonBo commonBo=new CommonBo(this);
	public  MeirongServiceBo meirongServiceBo=new MeirongServiceBo(this);
	public  ProductBo productBo=new ProductBo(this);
	
	/**定位管理*/
	private LocationService locationService=new LocationServiceBaiduImpl();
	/**
	 * 初始化百度定位功能
	 */
	protected void startLocation()
	{
		locationService.registerLocationListener(new LocationService.ResoftLocationListener() {
			
			@Override
			public void onReceive(LocationInfo locationInfo) {
				// Longitude goes into the first argument and latitude into the second; errors and
				// progress text below only reach standard output.
				onGetLocationListener(locationInfo.getLongitude(),locationInfo.getLatitude());
			}
			@Override
			public void onError(String errorStr) {
				System.out.println("定位出现错误：" + errorStr);
			}
			@Override
			public void onProcessInfo(String text) {
				System.out.println(text);
			}
		});
		// createService must precede startService; both use this activity as the context.
		locationService.createService(this);
		locationService.startService();
	}
	/**
	 * Empty hook that subclasses override to receive each reported position as strings.
	 */
	protected void onGetLocationListener(String jingdu,String weidu)
	{
		
	}
	/**
	 * 开始摇动之后，调用此方法
	 * @param btmap
	 * 
	 */
	protected void onShakeBitmap(Bitmap btmap)
	{
		
	}
	protected void onShake() {
		
	}
	
	public void onScreenShot()
	{
		scaleOutSnap = MobileUtil.getScreenShot(this);
	}
	/**
	 * The layout must already be set, because the sliding view is found by id in it.
	 */
	public void startMoveCloseListener(int sliLayoutid)
	{
		//创建监听和缓存
		mSildingFinishLayout=(SlidingFinishLayout)this.findViewById(sliLayoutid);
		// Uses whatever scaleOutSnap holds right now, which is null if no activity has called
		// onScreenShot.
		mSildingFinishLayout.setBackBitmap(scaleOutSnap);
		mSildingFinishLayout.setOnSildingFinishListener(this);
		mSildingFinishLayout.slidfinsh=true;
	}
	/**
	 * Only valid after startMoveCloseListener, which assigns the layout written here.
	 */
	public void enableMoveCloseListener(boolean enabled)
	{
		mSildingFinishLayout.slidfinsh=enabled;
	}
	public SlidingFinishLayout getSildingFinishLayout()
	{
		return mSildingFinishLayout;
	}
	
	@Override
	public void onSildingFinish(boolean sildepanel) {
		if(sildepanel)
		{
			this.finish();
			// Passing 0, 0 removes the exit animation, so the swiped screen disappears over the
			// snapshot.
			overridePendingTransition(0, 0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so subclasses set their
		// layout only after calling super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏  
		try
		{
			cacheActivitys.put(this.getClass().getName(), this);
		}catch(Exception ex)
		{
			
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView overload ends in initViews, so annotated fields are bound as soon as
		// the views exist.
		initViews();
	}
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initViews();
	}
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initViews();
	}
	public void initViews() {
		// The Injector is fetched once and reused, while inJectAll runs again on every call.
		if (injector == null) {
			injector = Injector.getInstance();
		}
		injector.inJectAll(this);
	}
	
	@Override
	public  void onConfigurationChanged(Configuration newConfig) {
		/**
		 * 监听当前Activity的屏幕旋转或者键盘切换。
		 */
		try {
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			}else{
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				} 
			}
		} catch (Exception ex) {

		}
	}

	public static void noticeUpdateUi(Bundle data)
	{
		// Calls updateUi on each cached activity in turn, on the caller's thread, all with the
		// same Bundle.
		Set<String> ks=cacheActivitys.keySet();
		for(String it:ks)
		{
			BaseActivity activity=cacheActivitys.get(it);
			activity.updateUi(data);
		}
	}
	/**
	 * No-op by default; subclasses override it to react to noticeUpdateUi.
	 */
	public  void updateUi(Bundle data){};
	
	
	@Override
	protected void onDestroy() {
		try
		{
			// Only this instance's own entry goes; a newer one of the same class keeps its entry.
			if(cacheActivitys.get(this.getClass().getName())==this)
			{
				cacheActivitys.remove(this.getClass().getName());
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		if(shakeListener!=null)
		{
			shakeListener.stop();
		}
		// Stops a location started with startLocation; nothing is done when none was.
		locationService.closeService();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		try
		{
			activeAcitity=null;
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		try
		{
			activeAcitity=this;
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		super.onResume();
	}
	
	
	/**
	 * 推送服务初始化
	 * @param activity
	 */
	public void startPush(Activity activity)
	{
		pushServerInit(activity);
	}
	/**
	 * 关闭推送服务
	 * @param activity
	 */
	public void stopPush(Activity activity)
	{
		PushUtils.setBind(activity, false);
	}
	
	/**
	 * 推送服务初始化
	 * @param activity
	 */
	private void pushServerInit(Activity activity) {
		String pkgName = getPackageName();
		Resources resource = getResources();
		// push api key
		if (!PushUtils.hasBind(getApplicationContext())) {
			// startWork is skipped when PushUtils already reports a bind, so repeated startPush
			// calls do not start the work again.
			PushManager.startWork(getApplicationContext(),
					0,
					Global.baiduPushKey);
		}
		
		// Layout and view ids are resolved by resource name at run time; getIdentifier returns 0
		// for a name the package lacks.
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				getApplicationContext(),
				resource.getIdentifier(
						"notification_custom_builder",
						"layout", pkgName),
				resource.getIdentifier("notification_icon",
						"id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// Notifications clear when tapped and use the default sound and vibration.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		// Registers the builder with PushManager under id 1.
		PushManager.setNotificationBuilder(activity, 1, cBuilder);
	}
}
