/*
 * Connects an Activity to the background location service and turns its stored records into a map
 * for a listener. The constructor makes sure the tables exist and puts its own handler in
 * GPSHandler.ReceiveGPSHandler so the service can reply. After startGpsLocation, the service sends
 * code 1000 with the time of a stored record that matches the current cells. That time goes into
 * the static time field. getLocationData then reads the cell and GPS rows saved under that time.
 * If no time has arrived 5 s after the request, it sends the service code 2000 and gets back the
 * first current cell, delivered without coordinates.
 */
package com.rc.mobile.module.gps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rc.mobile.bo.GPSBo;
import com.rc.mobile.bo.SCellBo;
import com.rc.mobile.db.DBBase;
import com.rc.mobile.model.GPSInfo;
import com.rc.mobile.model.SCellInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak") 
public class GPS {
	public static final String GPS_PROVIDER = "gps";
	public static final String NETWORK_PROVIDER = "network";
    private Intent serviceIntent ;
    private GPSListener gpsListener;
    private Activity context ;
    /**
     * Must run on a thread with a Looper, because ReceiveHandlers binds to the creating thread; a
     * later GPS instance replaces this one's handler.
     */
    public GPS(final Activity context){
       this.context = context ;
       this.initdb();
       GPSHandler.ReceiveGPSHandler  = new ReceiveHandlers();
    }
    private void initdb(){
    	List<Class<?>> models = new ArrayList<Class<?>>();
		models.add(SCellInfo.class);
		models.add(GPSInfo.class);
		// Only the SCellInfo table is checked, but createTable gets both model classes.
		if(!DBBase.getDBBase(context).tabIsExist("SCellInfo")){
			DBBase.getDBBase(context).createTable(models);
		}
    }
    /**
     * 启动定位
     */
    public void startGpsLocation(){
    	// The action equals the service's class name; starting a service that is already running
    	// does not run its onCreate again.
    	serviceIntent = new Intent(GPSMessageService.ACTION_CONNECT);  
    	serviceIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	context.startService(serviceIntent); 
    }
    /**
     * 停止GPS定位服务
     */
    public void stopGpsLocation(){
    	// serviceIntent is set only in startGpsLocation, so that has to be called first.
    	context.stopService(serviceIntent); 
    }
    /**
     * 切换定位接口
     * @param provider  可选值：LocationManager.GPS_PROVIDER,LocationManager.NETWORK_PROVIDER
     */
    public void switchLocationInterface(String provider){
    	// Does nothing until the service's onCreate has installed GPSReceiveHandler; the service
    	// handles code 1000 by requesting updates from the given provider.
    	if(GPSHandler.GPSReceiveHandler!=null){
	    	Bundle bundle = new Bundle() ;
			bundle.putString("PROVIDER", provider); 
			GPSHandler.GPSReceiveHandler.sendMessage(GPSHandler.GPSReceiveHandler.obtainMessage(1000,bundle));
    	}
    }
    /**
     * Time of the stored record that matches the latest cell reading, shared by every instance; it
     * stays -1 until the service first reports one with code 1000.
     */
    private static long time = -1 ; 
    /**
     * 定位信息获取成功回调接口，参数：map
     * @param gpsListener
     */
    public void getLocationData(GPSListener gpsListener){
    	// A known time answers at once; otherwise the check runs again 5000 ms later on the
    	// caller's looper.
    	if(time!=-1){
    		getGpsData(gpsListener);
    	}else{
    		// Kept so the code 2000 reply in ReceiveHandlers can reach the listener.
    		this.gpsListener = gpsListener ;
    		Handler mHandler = new Handler();
    		mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(time!=-1){
						getGpsData(gpsListener);
					}else{
			    		// With still no time, the service is asked to send back its first cell;
			    		// the answer comes back as code 2000.
			    		if(GPSHandler.GPSReceiveHandler!=null){
			    			// 超时，请求服务返回当前基站信息
			    			GPSHandler.GPSReceiveHandler.sendEmptyMessage(2000);
			    		}
					}
				}
			}, 5000);
    	}
    }
    /**
     * 获取GPS定位数据
     */
    private void getGpsData(GPSListener gpsListener){
    	SCellBo sCellBo = new SCellBo(context);
		GPSBo gpsBo = new GPSBo(context);
		// The cell and GPS rows are looked up by the same time; if there is no cell row, the
		// listener is not called.
		SCellInfo cinfo = sCellBo.getSCellByTime(time);
		if(cinfo!=null){
			GPSInfo ginfo = gpsBo.getGPSByTime(time);
			Map<String,Object> map = new HashMap<String, Object>() ;
			map.put("MCC", cinfo.getMCC());
			map.put("MNC", cinfo.getMNC());
			map.put("CID", cinfo.getCID());
			map.put("LAC", cinfo.getLAC());
			map.put("TYPE", cinfo.getRadioType());
			map.put("TIME", cinfo.getTime());
			map.put("Latitude", ginfo.getLatitude());
			map.put("Longitude", ginfo.getLongitude());
			if(gpsListener!=null)	gpsListener.onOver(map);
		}
    }
    /**
     * 定位信息获取成功回调接口
     */
    public interface GPSListener{
    	/**
    	 * 参数：
    	 * MCC：移动国家码
		 * MNC：移动网络码
		 * CID：基站编号
		 * LAC：位置区码
		 * TYPE：网络类型
		 * TIME：记录时间
		 * Latitude:纬度
		 * Longitude:经度
		 */
    	public void onOver(Map<String, Object> map);
    }
    public class ReceiveHandlers extends Handler {  
        @Override  
        public void handleMessage(Message msg) {  
        	Bundle bundle = (Bundle) msg.obj;
            switch (msg.what) {  
            case 1000: // 收到已保存定位记录的时间
            	// Only stores the time and calls no listener; a pending getLocationData picks it
            	// up when it checks again.
            	time = bundle.getLong("time") ;
				break;
            case 2000: // 定位超时，仅返回基站信息
            	SCellInfo cinfo = (SCellInfo) bundle.getSerializable("scell") ;
            	// The service puts null under scell when it has no cell reading, so nothing is
            	// delivered.
            	if(cinfo==null) break;
				// Same keys as getGpsData, without Latitude and Longitude.
				Map<String,Object> map = new HashMap<String, Object>() ;
				map.put("MCC", cinfo.getMCC());
				map.put("MNC", cinfo.getMNC());
				map.put("CID", cinfo.getCID());
				map.put("LAC", cinfo.getLAC());
				map.put("TYPE", cinfo.getRadioType());
				map.put("TIME", cinfo.getTime());
				if(gpsListener!=null)	gpsListener.onOver(map);
				break;
            default:  
                break;  
            }  
        }  
    }  
}
