/*
 * Bound Android service that downloads one file to local storage on a worker thread and shows its
 * progress in an ongoing notification. A caller binds, fills DownloadBinder.downloadItem, then
 * calls start(). The worker thread builds the notification, streams the file and posts what-codes
 * to handler, which updates, removes or completes the notification on the thread that created the
 * service. The volatile cancelled flag is shared by the binder, the worker loop and onDestroy: it
 * is true whenever no download is running, and setting it stops the loop before its next read. A
 * finished file with dataType 1 goes to the package installer.
 */
package com.rc.mobile.module.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.util.MobileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 
 * 功能：实现APP下载更新
 *
 */
public class DownloadService extends Service {
	
	private Context mContext = DownloadService.this; 
	private DownloadBinder binder = new DownloadBinder();
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	
	private int fileSize;//记录文件大小  
    private int downSize;//记录已下载文件  
    private int readSize;//当前读取大小  
    private int progress;//记录进度条数量  
    /**
     * The main thread writes it and the worker loop reads it, hence volatile; start() is the only
     * place that sets it false.
     */
    private volatile boolean cancelled;//是否取消下载 
    
	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Starts true so isCancelled reports idle before any download begins.
		cancelled = true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a running loop before its next read when the service is destroyed.
		cancelled = true;
	}
	
	/**
	 * Made with the no-argument Handler constructor while the service is constructed, so it posts
	 * to that thread's looper; what 0 updates progress, 1 completes the download, 2 removes the
	 * notification.
	 */
	private Handler handler = new Handler() {     
        public void handleMessage(Message msg) {     
            switch (msg.what) {     
            case 0:
            	RemoteViews contentView = mNotification.contentView;       
            	// readSize is the byte count of the last read, shown as a rate; it is -1 after end
            	// of stream, hence the clamp to 0.
            	contentView.setTextViewText(R.id.rate, (readSize < 0 ? 0 : readSize) + "b/s" + "   " + msg.arg1 + "%");
            	contentView.setProgressBar(R.id.progress, 100, msg.arg1, false);
            	// 使用同一个notifycationid
            	mNotificationManager.notify(binder.downloadItem.downloadid, mNotification); 
                break;    
            case 1:     
            	// 下载版本完成，停止服务
            	mNotificationManager.cancel(binder.downloadItem.downloadid);
            	// Stops the started service; a connection that is still bound keeps it alive until
            	// it is unbound.
            	stopSelf();
            	cancelled = true;
            	// 下载完成自动安装
            	if (binder.downloadItem.dataType == 1) {
            		installApk(binder.downloadItem.fileSavePath);
            	} else {
            		// 更新数据
            		updateDB(binder.downloadItem.fileSavePath);
            	}
            	break;
            case 2:    
            	// 删除通知栏 
            	mNotificationManager.cancel(binder.downloadItem.downloadid);
            	break;   
            default:  
                break;     
            }  
        }  
    }; 
	
    /**
     * Runs on the same looper as handler and always sends what 2 after the toast so the progress
     * notification is removed; what 0 covers a bad URL or any non-IO exception, and 1 covers an
     * IOException.
     */
    private Handler errorHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) { 
            case 0:
            	MobileUtil.showToastText(mContext, "服务器连接失败，请稍后再试！");
                break;   
            case 1:
                MobileUtil.showToastText(mContext, "服务器端文件不存在，下载失败！");
                break;   
            default:
                break;
            }
            handler.sendEmptyMessage(2);
        }
    };
    
    public void updateDB(String localSavePath) {
		
	}

	/**
	 * 建立一个下载用的通知栏
	 */
    private void createNotification(int notifyId) {  
    	// Reads the binder's downloadItem, so downloadItem must be set before start().
    	int icon = binder.downloadItem.icon;
    	CharSequence tickerText = "检查更新";
    	long when = System.currentTimeMillis();
    	mNotification = new Notification(icon, tickerText, when);
    	// 常驻通知栏，不可清除
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
    	
    	RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.common_download_notification);
        contentView.setTextViewText(R.id.fileName, "正在下载：" + binder.downloadItem.noticeTitle); 
        mNotification.contentView = contentView;
        // 使用同一个notifycationid
        mNotificationManager.notify(notifyId, mNotification);
    }

	/**
     * 开始下载<br>
     * 下载的初始化状态<br>
     * 得到网络链接<br>
     * 将数据写入到保存路径的文件<br>
     */
	private void startDownload() {
		String downloadUrl = binder.downloadItem.fileDownloadUrl;
		// Counters are reset so a second download through the same service starts its percentage
		// from zero.
		fileSize = 0;//记录文件大小  
        readSize = 0;//当前读取大小  
        downSize = 0;//用来记录已经下载的文件大小 
        progress = 0;//记录进度条数量
        InputStream is = null;
        FileOutputStream fos = null;
		try {
			URL url = new URL(downloadUrl);
			URLConnection conn = url.openConnection();
			// 得到数据的长度
			conn.connect();
			// getContentLength returns -1 when the server sends no length; every computed
			// percentage is then negative and the notification never advances.
			fileSize = conn.getContentLength();
			is = conn.getInputStream();
			if (is == null) {
				Log.d("tag", "error");
				// Caught by the generic handler below and reported as a connection failure (what
				// 0).
				throw new RuntimeException("stream is null");
			}
			// 判断文件的保存路径是否存在
			File file = new File(binder.downloadItem.saveDir);
			if(!file.exists()) {
				// A directory that still cannot be created shows up later as a
				// FileNotFoundException when the file is opened, which the IOException branch
				// reports.
				file.mkdirs();
			}
			// 路径+文件名				
			File downFile = new File(binder.downloadItem.fileSavePath);
			fos = new FileOutputStream(downFile);
			// 写入到文件（1024个字节*10）
			byte[] buf = new byte[1024*10];
			// cancelled is checked before every read, so a cancel takes effect within one 10 KB
			// chunk; read returning -1 at end of stream ends the loop.
			while(!cancelled && (readSize = is.read(buf)) > 0) {
				fos.write(buf, 0, readSize);				
				downSize += readSize;
				sendMessage(0);
			}
			if(cancelled) {
				// A cancelled download removes the notification and deletes the partial file
				// instead of completing.
				handler.sendEmptyMessage(2);
				downFile.delete();
			} else {
				handler.sendEmptyMessage(1);
			}
			
		} catch (MalformedURLException e) {
			// MalformedURLException is a subclass of IOException, so it must be caught first to
			// map to what 0.
			errorHandler.sendEmptyMessage(0);
		} catch (IOException e) {
			errorHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			errorHandler.sendEmptyMessage(0);
		} finally {
			// Both streams are closed here whatever the outcome; an IOException from closing is
			// only printed.
			try {
				if (fos != null) {
					fos.close();
				}
				if(is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}  
	
	/**
     * 发送信息给notifycation
     */
    public void sendMessage(int what){
    	// Percentage of bytes so far, e.g. 5,000 of 100,000 bytes gives 5; the double cast avoids
    	// integer division, which would give 0 until the end.
    	int num = (int) (((double)downSize / fileSize) * 100);
    	// 大于上次的1%才刷新
    	if (num > progress + 1) {
    		progress = num;
        	Message msg = handler.obtainMessage();     
            msg.what = what;
            msg.arg1 = progress;
            handler.sendMessage(msg);
    	}
    }
    
	/**
	 * 安装新的apk
	 */
	public void installApk(String apkSavePath){
		File apkfile = new File(apkSavePath);       
		// Does nothing if the file is missing.
		if(apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW); 
			// Needed because the activity is started from a service context rather than an
			// activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// This MIME type makes the system package installer handle the intent.
			i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
			startActivity(i);
		}
	}
	
    // 派生Binder类,继承自Binder类
	public class DownloadBinder extends Binder {  
		/**
		 * Must be set before start(): the worker thread and both handlers read it without a null
		 * check.
		 */
		public UpdateApp.DownloadItem downloadItem = null;
        public Handler handlerLoadNews = null;
        
    	// 开始下载apk
		public void start() {
			// Cleared before the thread starts so the loop runs; the thread sets it back to true
			// once startDownload returns, which marks the download as over.
			cancelled = false;
			new Thread() {
				public void run(){
					createNotification(downloadItem.downloadid);
					startDownload();
					cancelled = true;
				}
			}.start();
		}
    	// 获取进度条
    	public int getProgress(){
    		// The last percentage posted to the notification, not a live figure.
    		return progress;
    	}
    	// 取消下载
    	public void cancel(){
    		// The worker notices this before its next read and then deletes the partial file.
    		cancelled = true;
    	}
    	// 判断是否已取消（或已结束）下载
    	public boolean isCancelled(){
    		return cancelled;
    	}
    }  

}
