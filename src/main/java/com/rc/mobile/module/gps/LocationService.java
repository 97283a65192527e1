package com.rc.mobile.module.gps;

import android.app.Activity;

/**
 * Suspending keeps the service open, so isStarted is true both while running and while suspended;
 * only closeService makes it false. Each locating attempt opens with onProcessInfo and ends with
 * either onReceive or onError.
 */
public interface LocationService {
	/**
	 * 创建定位服务
	 * @param activity
	 * @return
	 */
	public boolean createService(Activity activity) ;
	/**
	 * 开启定位服务
	 * @return
	 */
	public boolean startService() ;
	/**
	 * 挂起定位服务，当定位服务挂起时，不会关闭定位服务
	 * @return
	 */
	public boolean suspendService() ;
	/**
	 * 重启定位服务，定位服务从挂起状态恢复到正常服务状态
	 * @return
	 */
	public boolean resumeService() ;
	/**
	 * 停止定位服务
	 * @return
	 */
	public boolean closeService() ;
	/**
	 * 判断当前定位服务状态是否开启，true：服务已开启（正常服务或挂起），false：服务关闭状态
	 * @return
	 */
	public boolean isStarted() ;
	/**
	 * 注册定位服务监听器
	 * @return
	 */
	public boolean registerLocationListener(ResoftLocationListener listener);
	/**
	 * 定位服务监听器，当启动监听，onProcessInfo会被调用，可以让应用提示正在定位
	 * 正确获取定位信息后，onReceive会被调用，在此接口回调中能获取完整的位置信息
	 * 不正确获取定位信息，调用onError，应用可以让用户重新尝试定位
	 *监听时间：由 @link onProcessInfo 起始，到@link onReceive或onError结束，前者表示正常获取并缓存位置信息，
	 *         后者表示未能获取定位信息。 
	 */
	public interface ResoftLocationListener { 
		/**
		 * 正常获取定位信息
		 * @param location @link LocationInfo
		 */
		public void onReceive(LocationInfo location);
		/**
		 * 未能获取定位信息
		 * @param message
		 */
		public void onError(String message);
		/**
		 * 定位服务进程信息，在用户启动时，onProcessInfo会被调用，可以让应用提示正在定位
		 * @param message
		 */
		public void onProcessInfo(String message);
	}
}
