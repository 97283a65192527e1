/*
 * Background service that reads the serving and neighbouring cells whenever the cell location
 * changes and every ten minutes. It compares each reading with the stored records and requests a
 * location fix only when none match, then saves that fix with the cells. Its only link to GPS is
 * the pair of static handlers in GPSHandler. It installs GPSReceiveHandler in onCreate and posts
 * its replies to ReceiveGPSHandler. The scells field holds the latest reading: saveLocation stores
 * it, and code 2000 returns its first entry.
 */
package com.rc.mobile.module.gps;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.widget.Toast;

import com.rc.mobile.bo.SCellBo;
import com.rc.mobile.model.GPSInfo;
import com.rc.mobile.model.SCellInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak") 
public class GPSMessageService extends Service implements LocationListener {  
	/**
	 * GPS builds its start intent from this action.
	 */
	public static final String ACTION_CONNECT = GPSMessageService.class.getName(); 
	
	private LocationManager lm ;
	private SCellBo scellBo ;
    private String provider ;
    private Context context ;
    private TelephonyManager telephonyManager;
    /**
     * Latest reading: the serving cell first when its LAC and CID are known, then the neighbours;
     * each getCellInfo call replaces the list.
     */
    private List<SCellInfo> scells ;
    private PhoneStateListener phoneStateListener;
    @Override 
    public IBinder onBind(Intent intent) { 
        return null; 
    } 
  
    @Override 
    public void onCreate() {
        super.onCreate(); 
        scellBo = new SCellBo(this.getApplicationContext()); 
        context = getApplicationContext(); 
        // The listener has to exist before the listen calls below register it.
        this.InitPhoneStateListener();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION );
        // The first cell reading comes 1 s after creation, and later ones every
        // cellReadingInterval.
        cycle.postDelayed(cellReadingTask, 1*1000);
        // From here on, GPS.switchLocationInterface and the timeout in GPS.getLocationData can
        // reach this service.
        GPSHandler.GPSReceiveHandler = new ReceiveHandlers();
    }  
    
    /**
     * 初始化回调函数
     */
    private void InitPhoneStateListener(){
    	phoneStateListener = new PhoneStateListener(){  
        	@Override
    		public void onCellLocationChanged(CellLocation location) {
    			// Each change leads to a new reading, a match against stored records and possibly
    			// a location request.
    			getCellInfo(location);
    			super.onCellLocationChanged(location);
    		}
        	@Override
        	public void onServiceStateChanged(ServiceState serviceState) {
        		super.onServiceStateChanged(serviceState);
        	}

    		@Override
    		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
    			int asu = signalStrength.getGsmSignalStrength();
    			// Converts asu to dBm; for example, asu 20 gives -113 + 40 = -73.
    			double dbm= -113 + 2 * asu;
    			super.onSignalStrengthsChanged(signalStrength);
    		}
    	};
    }

    private void getCellInfo(CellLocation location) {
    	scells = new ArrayList<SCellInfo>();
		// Neighbours and the CDMA cell take this time; the GSM serving cell reads the clock again.
		long time = System.currentTimeMillis() ;
		String mccMnc = telephonyManager.getNetworkOperator();
		// Any location that is not GSM is cast to CdmaCellLocation.
		if (location instanceof GsmCellLocation) {
			SCellInfo scell = new SCellInfo();
			scell.setLAC(((GsmCellLocation) location).getLac());
			scell.setCID(((GsmCellLocation) location).getCid());
			gsmMccMnc(mccMnc, scell);
			scell.setTime(System.currentTimeMillis());
			scell.setRadioType("gsm");
			// The serving cell needs a known LAC and CID (not -1); neighbours are added without
			// this check.
			if (scell.getLAC() != -1 && scell.getCID() != -1)
				scells.add(scell);
			List<NeighboringCellInfo> list = telephonyManager.getNeighboringCellInfo();
			SCellInfo sc = null ;
			// Some devices and versions give no neighbour list at all.
			for (NeighboringCellInfo ni : list != null ? list : new ArrayList<NeighboringCellInfo>()) {
				sc = new SCellInfo();
				gsmMccMnc(mccMnc, sc);
				sc.setLAC(ni.getLac());
				sc.setCID(ni.getCid());
				sc.setTime(time);
				sc.setRadioType("gsm");
				scells.add(sc);
			}
		} else { 
			SCellInfo scell = new SCellInfo();
			CdmaCellLocation cdma = (CdmaCellLocation) location;
			scell.setCID(cdma.getBaseStationId());
			scell.setLAC(cdma.getNetworkId());
			// With no operator, as when no network is registered, the MCC falls back to 460 as in
			// gsmMccMnc.
			String mcc = mccMnc != null && mccMnc.length() >= 3 ? mccMnc.substring(0, 3) : "460";
			scell.setMCC(mcc);
			// For CDMA, the MNC field carries the system id.
			scell.setMNC(String.valueOf(cdma.getSystemId())); 
			scell.setTime(time);
			scell.setRadioType("cdma");
			if (scell.getLAC() != -1 && scell.getCID() != -1)
				scells.add(scell);
			List<NeighboringCellInfo> list1 = telephonyManager.getNeighboringCellInfo();
			SCellInfo sc = null ;
			for (NeighboringCellInfo ni : list1 != null ? list1 : new ArrayList<NeighboringCellInfo>()) {
				sc = new SCellInfo();
				sc.setMCC(mcc);
				sc.setMNC(String.valueOf(cdma.getSystemId()));
				sc.setLAC(ni.getLac());
				sc.setCID(ni.getCid());
				sc.setTime(time);
				sc.setRadioType("cdma");
				scells.add(sc);
			}
		}
		// A matching stored set is reported to GPS with code 1000 under its time, and no new fix
		// is taken; otherwise a fix is requested, and saveLocation stores it with these cells.
		if(scellBo.getSCellByList(scells)){
			Bundle bundle = new Bundle() ;
			bundle.putLong("time", scellBo.getSCellTimeByContent(scells)); 
			if(GPSHandler.ReceiveGPSHandler!=null)
			GPSHandler.ReceiveGPSHandler.sendMessage(GPSHandler.ReceiveGPSHandler.obtainMessage(1000,bundle));  
		}else{
			// lm is set only here, so removeLocationUpdates and code 1000 have no effect until a
			// first reading finds no match.
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			getLocation();
		}
	}

    /**
     * Splits the operator string into a three-digit MCC and a two-digit MNC and parses each to
     * drop leading zeros; for example, 12305 gives MCC 123 and MNC 5. A string shorter than five
     * characters gives 460 and 0.
     */
    private void gsmMccMnc(String mccMnc, SCellInfo scell) {
    	if (mccMnc != null && mccMnc.length() >= 5) {
    		String mcc = mccMnc.substring(0, 3);
    		if (mcc != null && mcc.length() > 0) {
    			int mccInt = Integer.parseInt(mcc);
    			scell.setMCC(String.valueOf(mccInt));
    		} else
    			scell.setMCC("460");
    		String mnc = mccMnc.substring(3, 5);
    		if (mnc != null && mnc.length() > 0) {
    			int mncInt = Integer.parseInt(mnc);
    			scell.setMNC(String.valueOf(mncInt));
    		} else
    			scell.setMNC("0");
    	} else {
    		scell.setMCC("460");
    		scell.setMNC("0");
    	}
    }
    /**
     * 600 × 1000 ms = 600 000 ms, ten minutes.
     */
    private int cellReadingInterval = 600 * 1000;// 每隔十分钟获取一次基站位置信息
    /**
     * Created while the service is built, so the task runs on the main thread.
     */
    private Handler cycle = new Handler();
    private Runnable cellReadingTask = new Runnable() {
        @Override
        public void run() {
        	// Sends the current cell location through the same listener path as a real change, or
        	// skips when there is none, then schedules itself again until onDestroy removes it.
        	if(telephonyManager.getCellLocation()!=null)	phoneStateListener.onCellLocationChanged(telephonyManager.getCellLocation());
        	cycle.postDelayed(cellReadingTask, cellReadingInterval);
        }
    };
    
    /**
     * 定位
     */
    public void getLocation() {  
        // getBestProvider with true considers only enabled providers and returns null when none
        // fits coarse, low-power use.
        Criteria criteria = new Criteria(); 
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);  
        criteria.setAltitudeRequired(false);  
        criteria.setBearingRequired(false);  
        criteria.setCostAllowed(true);  
        criteria.setPowerRequirement(Criteria.POWER_LOW);  
        provider = lm.getBestProvider(criteria, true);   
        if(provider ==null ){ 
            Toast.makeText(this, "provider==null" , Toast.LENGTH_LONG).show(); 
        } else{ 
            // The chosen provider only decides whether updates start; they are requested from the
            // GPS provider, at most every 100 ms and 1000 m.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1000, this); 
        } 
    }
    /**
     * Stores the fix with the cells of the latest reading, then stops updates, so each unmatched
     * reading saves one record; a null location only shows a toast.
     */
    private void saveLocation(Location currentLocation){ 
        if( currentLocation != null){ 
            double latitude = currentLocation.getLatitude(); 
            double longitude = currentLocation.getLongitude();
            GPSInfo gps = new GPSInfo() ;
            // Coordinates are stored as strings built by concatenation.
            gps.setLongitude(longitude+"");
            gps.setLatitude(latitude+"");
            System.out.println("【医疗监管】-GPS定位纬度="+latitude+"，经度="+longitude); 
            Toast.makeText(this, "【医疗监管】-GPS定位纬度="+latitude+"，经度="+longitude , Toast.LENGTH_LONG).show(); 
            scellBo.saveData(scells, gps) ;
            this.removeLocationUpdates() ;
        }else{ 
            Toast.makeText(this, "currentLocation==null" , Toast.LENGTH_LONG).show(); 
        } 
    } 
    @Override 
    public void onDestroy() {  
        // Has no effect if lm was never set.
        this.removeLocationUpdates();  
        // The repeating cell reading and the phone state listener end with the service.
        cycle.removeCallbacks(cellReadingTask);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy(); 
    } 
    private void removeLocationUpdates(){  
        if(lm!=null) lm.removeUpdates(this); 
    }
    @Override 
    public void onLocationChanged(Location location) { 
    	saveLocation(location) ; 
    }

    @Override  
    public void onProviderDisabled(String provider) { 
    } 
 
    @Override 
    public void onProviderEnabled(String provider) {  
    } 

    @Override 
    public void onStatusChanged(String provider, int status, Bundle extras) {  
    } 
  
    public class ReceiveHandlers extends Handler {  
        @Override  
        public void handleMessage(Message msg) {  
        	Bundle bundle = (Bundle) msg.obj;
            switch (msg.what) {  
            case 1000: // 切换定位接口
            	String newProvider = bundle.getString("PROVIDER");
            	// The service itself stays the listener, so fixes from the new provider still
            	// reach saveLocation.
            	if(lm!=null) lm.requestLocationUpdates(newProvider, 100, 1000, GPSMessageService.this);
				break;
            case 2000: // 定位超时，返回当前基站信息
            	// GPS sends this code with sendEmptyMessage, so obj is null and a new Bundle is
            	// made.
            	if(bundle==null) bundle = new Bundle();
            	// Only the first entry is sent: the serving cell when it was kept, otherwise the
            	// first neighbour.
            	if(scells!=null && scells.size()>0)
            	bundle.putSerializable("scell", scells.get(0)); 
            	else
            	bundle.putSerializable("scell", null);
            	// The reply goes to the handler that the GPS constructor registered, again with
            	// code 2000.
            	GPSHandler.ReceiveGPSHandler.sendMessage(GPSHandler.ReceiveGPSHandler.obtainMessage(2000,bundle));
				break;
            default:  
                break;  
            }  
        }  
    } 
}
