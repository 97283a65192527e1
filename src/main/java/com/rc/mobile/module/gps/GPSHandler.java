/*
 * Static handlers through which GPS and GPSMessageService exchange messages.
 */
package com.rc.mobile.module.gps;

import android.os.Handler;

public class GPSHandler  {
	//医疗监管接收GPS信息的消息队列
	public static Handler ReceiveGPSHandler = null  ;
	//GPS定位接口消息队列
	public static Handler GPSReceiveHandler = null ;
}
