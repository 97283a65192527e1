/*
 * Teacher settings screen: each row opens another screen, shows a toast, checks the version or
 * logs out, and a switch turns push messages on or off. At start it asks the server for the
 * current version and stores any differing version name in versionName, which the version row
 * later reads when tapped. The push switch and Global.openpush share one flag, and
 * onClickChangePush keeps them in step with the server's answer.
 */
package com.rc.mobile.daishifeier.teacher;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.BangdingEmailActivity;
import com.rc.mobile.daishifeier.ModifyPasswordActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.WebViewActivity;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.model.ChangePush;
import com.rc.mobile.model.CommonVersionOut;
import com.rc.mobile.ui.SwitchButtonLayout;
import com.rc.mobile.util.MobileUtil;

public class SettingTeacherActivity  extends BaseActivity implements View.OnClickListener{
	/**
	 * Stays null until checkVersion's callback finds a server version unlike the installed one;
	 * askVersion reads it to decide between opening the update page and a toast.
	 */
	private String versionName;
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	@InjectView(id=R.id.line_settings_clean_layout)
	private RelativeLayout layoutRowCleanCache;
	
	
	@InjectView(id=R.id.line_settings_about_layout)
	private RelativeLayout layoutRowAboutUs;
	
	@InjectView(id=R.id.line_settings_email_layout)
	private RelativeLayout layoutRowBadingEmail;
	
	@InjectView(id=R.id.line_settings_modifypassword_layout)
	private RelativeLayout layoutRowModifyPassword;

	@InjectView(id=R.id.line_settings_help_layout)
	private RelativeLayout layoutRowHelp;
	
	@InjectView(id=R.id.line_settings_checkversion_layout)
	private RelativeLayout layoutRowVersionCheck;
	
	@InjectView(id=R.id.line_settings_outme_layout)
	private RelativeLayout layoutRowOutme;
	
	//检测版本
	@InjectView(id=R.id.imgvi_setting_version_tips)
	private TextView txtviVersion;
	
	@InjectView(id=R.id.chk_setting_push)
	private SwitchButtonLayout btnPushMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_teacher);
		txtTitle.setText("系统设置");
		imgviBack.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SettingTeacherActivity.this);
				finish();
			}
		});	
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		enableMoveCloseListener(false);
		
		layoutRowCleanCache.setOnClickListener(this);
		layoutRowAboutUs.setOnClickListener(this);
		layoutRowBadingEmail.setOnClickListener(this);
		layoutRowModifyPassword.setOnClickListener(this);
		layoutRowHelp.setOnClickListener(this);
		layoutRowVersionCheck.setOnClickListener(this);
		layoutRowOutme.setOnClickListener(this);
		
		// Checked only when openpush is exactly 1; 0 or any other value shows the switch off.
		btnPushMsg.setChecked(Global.openpush==1?true:false);
		btnPushMsg.setOnChangeListener(new SwitchButtonLayout.OnChangeListener() {
			@Override
			public void onChange(SwitchButtonLayout switchButtonLayout, boolean isChecked) {
				// isChecked is ignored: onClickChangePush builds its request from Global.openpush,
				// not from the switch position.
				onClickChangePush();					
			}
		});	
		// The check is asynchronous, so a tap on the version row before the reply finds
		// versionName null and shows "已经是最新版本".
		checkVersion();
	}
	
	private void checkVersion() {
		settingBo.checkVersion(new CallbackMethod("callback") { //检测版本是否是最新
			public void callback(CommonVersionOut itemOut) {
				try{
					PackageManager pm = SettingTeacherActivity.this.getPackageManager();
				     PackageInfo pi = pm.getPackageInfo(SettingTeacherActivity.this.getPackageName(), 0);
				     // Equality of strings is the only test, so any mismatch counts, e.g. server
				     // "1.2" against installed "1.3" still shows 新版本1.2. A failed package lookup
				     // or a null server version throws into the catch below and leaves versionName
				     // unset.
				     if(!itemOut.getVersion().equals(pi.versionName)){ //不相同就提示
				    	 versionName = itemOut.getVersion();
				    	 txtviVersion.setText("新版本"+versionName);
				     }
				} catch (Exception e) {
				    e.printStackTrace();
				}
			}
		});
	}
	
	private void askVersion() {
		// Null or empty means no differing version was found, or the check has not answered yet.
		if(versionName!=null&&versionName.length()>0){ //如果有新版本显示更新
			Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.rc.mobile.daishifeier");    
			Intent it = new Intent(Intent.ACTION_VIEW, uri);    
			startActivity(it);
		}else{
			MobileUtil.showToastText(SettingTeacherActivity.this, "已经是最新版本");
		}
		
	}
	
	/**
	 * Asks for the opposite of the stored flag: 0 requests 1, anything else requests 0. On success
	 * the global takes the value asked for, so a second tap before the answer can't flip it twice. On failure the switch is reset to the stored value, so the switch
	 * and the global agree again.
	 */
	private void onClickChangePush(){
		ChangePush entityin = new ChangePush();
		if(Global.openpush==0){
			entityin.setPush(1);
		}else{
			entityin.setPush(0);
		}
		settingBo.changepush(entityin, new CallbackMethod("callback") {
			public void callback(boolean result) {
				if(result){
					Global.openpush=entityin.getPush();
				}else{
					btnPushMsg.setChecked(Global.openpush==1?true:false);
				}
				
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		// Each branch compares the same id on its own; the row ids differ, so one tap runs at most
		// one branch.
		if(v.getId() == R.id.line_settings_clean_layout){
			MobileUtil.showToastText(SettingTeacherActivity.this, "清理完成");
		}
		if(v.getId() == R.id.line_settings_about_layout){
			// A screenshot of this screen is stored in scaleOutSnap before every jump to another
			// screen; the other screen-opening branches do the same.
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "关于我们");
			// About and help both open WebViewActivity and differ only in the title and url
			// extras.
			intent.putExtra("url", "sucaifenlei/3");
			startActivity(intent);
		}
		if(v.getId() == R.id.line_settings_email_layout){
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, BangdingEmailActivity.class);
			startActivity(intent);
		}
		if(v.getId() == R.id.line_settings_modifypassword_layout){
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, ModifyPasswordActivity.class);
			startActivity(intent);
		}
		if(v.getId() == R.id.line_settings_help_layout){
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "帮助中心");
			intent.putExtra("url", "sucaifenlei/5");
			startActivity(intent);
		}
		if(v.getId() == R.id.line_settings_checkversion_layout){
			askVersion();
		}
		// Logout clears the stored booking info, then the cached user info, then closes this
		// screen.
		if(v.getId() == R.id.line_settings_outme_layout){
			Global.cleanYuyueInfo();
			Global.cleanCacheUserInfo(this);
			finish();
		}
	}

	
}
