/*
 * Checks the server for a newer app version and, if the user agrees, downloads the APK through
 * DownloadService. run sends commandUrl + requestVersion through AppUpdateBo. The callback
 * compares the returned version code with the installed one, then shows an update prompt or, in
 * settings mode, an already-latest notice. Accepting the prompt builds a DownloadItem and both
 * starts and binds DownloadService; its binder receives the item and the caller's handler before
 * the download begins. connTemp keeps the last connection so it can be unbound before a new one is
 * made, or by the caller.
 */
package com.rc.mobile.module.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.rc.mobile.bo.AppUpdateBo;
import com.rc.mobile.model.AppUpdate;
import com.rc.mobile.util.MobileLoadingUtil;
import com.rc.mobile.util.MobileUtil;

/**
 * 
 * 功能：APP 自动升级管理
 * 
 */
public class UpdateApp {
	private String commandUrl;
	private String savePath;
	private String appName;
	private String requestVersion;
	private Activity context;
	private int icon;
	private Handler handler;
	
	private AppUpdateBo bo = null;
	/**
	 * When true, the check shows a loading dialog and also reports when no newer version exists;
	 * when false, only a newer version produces a dialog.
	 */
	private boolean isSetting = true;
	private MobileLoadingUtil.LoadingHandler loadingHandler = null;
	public ServiceConnection connTemp = null;
	
	public UpdateApp(Activity context, int icon, boolean isSetting, String commandUrl, String requestVersion,
			String savePath, String appName) {
		this.context = context;
		this.icon = icon;
		this.isSetting = isSetting;
		this.commandUrl = commandUrl;
		this.requestVersion = requestVersion;
		this.savePath = savePath;
		this.appName = appName;
		bo = new AppUpdateBo(context);
	}
	
	public void run(Handler handler) {
		// Stored so startServices can pass it to the binder as handlerLoadNews.
		this.handler = handler;
		// 如果是设置调用，需要加“正在获取新版本信息，请稍候...”提示
		if (isSetting) {
			loadingHandler = MobileLoadingUtil.showLoadingDialog(context, "正在获取新版本信息，请稍候...", null);
		}
		// 调用接口取得后台信息
		bo.getAppVersion(context, false, commandUrl + requestVersion, new AppUpdateBo.CSSAppUpdate() {
			@Override
			public void onOver(boolean isSucceed, AppUpdate appUpdate) {
				if(isSucceed) {
					// loadingHandler is null unless isSetting is true, so a background check shows
					// no loading result.
					if (loadingHandler != null) {
						loadingHandler.sendMsg("success");
					}
					int vercode = MobileUtil.getVersionCode(context);
					// Only a strictly higher version code triggers the prompt; an equal or lower
					// one counts as up to date.
					if(appUpdate.getVersionCode() > vercode) {
						doNewVersionUpdate(appUpdate);
					} else {
						 // 此处要在设置自动更新时提醒“已经是最新版本”
						if (isSetting) {
							notNewVersionShow();
						}
					}
				} else {
					if (loadingHandler != null) {
						loadingHandler.sendMsg("failure");
					}
				}
			}
		});
	}
	
	/**
	 * 更新提示
	 * @param appUpdate
	 */
	private void doNewVersionUpdate(final AppUpdate appUpdate){
		Dialog dialog = new AlertDialog.Builder(context)
		.setTitle("更新提示")
		.setMessage("发现新版本：V" + appUpdate.getVersionName() + ", 是否更新?")
		.setPositiveButton("更新", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				DownloadItem downloadItem = new DownloadItem();
				// A fixed id, so repeated downloads reuse one notification slot; dataType 1 makes
				// DownloadService install the file when the download completes.
				downloadItem.downloadid = 1;
				downloadItem.dataType = 1;
				downloadItem.versionName = appUpdate.getVersionName();
				downloadItem.forceupdate = appUpdate.getForceUpdate();
				downloadItem.context = context;
				downloadItem.noticeTitle = appName + "V" + appUpdate.getVersionName() + ".apk";
				downloadItem.saveDir = savePath;
				// Plain concatenation, so savePath must end with a separator; e.g. savePath
				// "apk/", menu name "demo" and version "1.2" give "apk/demoV1.2.apk".
				downloadItem.fileSavePath = savePath + appUpdate.getMenuName() + "V" + appUpdate.getVersionName() + ".apk";
				
				// A full address, secure or not, is used as given.
				if(appUpdate.getMd5().startsWith("http:") || appUpdate.getMd5().startsWith("https:")){
					downloadItem.fileDownloadUrl = appUpdate.getMd5();
				} else {
					// A value without a scheme is appended directly to commandUrl, so one of the
					// two must supply the separating slash.
					downloadItem.fileDownloadUrl = commandUrl + appUpdate.getMd5();
				}
				downloadItem.icon = icon;
				startServices(downloadItem);
			}
		})
		.setNegativeButton("暂不更新",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).create();// 创建对话框
		dialog.show(); 
	}
	
	/**
	 * 已经是最新版本的提醒
	 */
	private void notNewVersionShow(){
		new AlertDialog.Builder(context)
		.setTitle("更新提示")
		.setMessage("已经是最新版本！")
		.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}
	
	/**
	 * 开始下载最新版本的APK
	 * @param downloadItem
	 */
	private void startServices(final DownloadItem downloadItem) {
		// Drops any binding left from an earlier update before a new connection is made.
		UpdateUnbindService();
		ServiceConnection conn = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
			}
			// Runs once binding completes; the item and handler are set on the binder before
			// start(), which reads them.
			public void onServiceConnected(ComponentName name, IBinder service) {
				// 获得Service对象
				DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder)service;
		        // 设置Handler
		        binder.handlerLoadNews = handler;
				binder.downloadItem = downloadItem;
				//启动下载 
	            binder.start();
			}
		};
		// 启动service
		Intent intent = new Intent(context, DownloadService.class);
		// Starting as well as binding keeps the service running after it is unbound, until
		// stopSelf runs after the download.
		context.startService(intent);
        // Binds through the application context so the binding is not tied to this activity's
        // lifetime.
        context.getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
        // Kept so UpdateUnbindService can unbind this connection later.
        connTemp = conn;
	}
	
	public void UpdateUnbindService() {
		if (connTemp != null) {
			// 与绑定时使用同一个Context解绑
			context.getApplicationContext().unbindService(connTemp);
		}
	}
	
	
	/**
	 * Inner, non-static class built in doNewVersionUpdate; DownloadService reads its id, type,
	 * paths, URL, title and icon.
	 */
	public class DownloadItem {
		public String forceupdate;
		public String saveDir;
		public String fileSavePath;
		public String fileDownloadUrl;
		public String versionName;
		public String noticeTitle;
		
		/**
		 * Used as the notification id; it is 0 until set.
		 */
		public int downloadid = 0;
		/**
		 * The value 1 selects the APK-install branch in DownloadService.
		 */
		public int dataType = 0;
		public Context context = null;
		public int icon = -1;
	}
}
