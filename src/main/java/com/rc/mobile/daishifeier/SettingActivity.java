/*
 * Runs the settings screen: two push switches, rows that open web pages, email binding and
 * password change, a version check and a logout row. Both switches start from the flags in Global.
 * When flipped, each sends the opposite of its current global flag to the server through
 * settingBo; the global changes only on success, and the switch is reset on failure. checkVersion
 * runs once on creation and records a differing server version, which askVersion later uses to
 * choose between opening the download page and a toast. Logout clears stored booking and user info
 * and closes the screen.
 */
package com.rc.mobile.daishifeier;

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
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.model.ChangePush;
import com.rc.mobile.model.CommonVersionOut;
import com.rc.mobile.ui.SwitchButtonLayout;
import com.rc.mobile.util.MobileUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.line_settings_clean_layout)
	private RelativeLayout layoutRowCleanCache;
	@InjectView(id = R.id.line_settings_about_layout)
	private RelativeLayout layoutRowAboutUs;
	@InjectView(id = R.id.line_settings_email_layout)
	private RelativeLayout layoutRowBadingEmail;
	@InjectView(id = R.id.line_settings_modifypassword_layout)
	private RelativeLayout layoutRowModifyPassword;
	@InjectView(id = R.id.line_settings_help_layout)
	private RelativeLayout layoutRowHelp;
	@InjectView(id = R.id.line_settings_checkversion_layout)
	private RelativeLayout layoutRowVersionCheck;
	@InjectView(id = R.id.line_settings_outme_layout)
	private RelativeLayout layoutRowOutme;
	@InjectView(id = R.id.chk_setting_push)
	private SwitchButtonLayout btnPushMsg;
	@InjectView(id = R.id.chk_setting_qiandao)
	private SwitchButtonLayout btnQiandao;
	@InjectView(id = R.id.imgvi_setting_version_tips)
	private TextView txtviVersion;
	
	/**
	 * Server version string, set only when it differs from the installed version name; null or
	 * empty tells askVersion the app is current.
	 */
	private String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		txtTitle.setText("系统设置");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SettingActivity.this);
				finish();
			}
		});
		//左右滑动关闭本页
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);	
		// Swipe-to-close is set up but then turned off for this screen.
		enableMoveCloseListener(false);

		layoutRowCleanCache.setOnClickListener(this);
		layoutRowAboutUs.setOnClickListener(this);
		layoutRowBadingEmail.setOnClickListener(this);
		layoutRowModifyPassword.setOnClickListener(this);
		layoutRowHelp.setOnClickListener(this);
		layoutRowVersionCheck.setOnClickListener(this);
		layoutRowOutme.setOnClickListener(this);
		
		// The switches take the global flags before their listeners are attached, so this initial
		// state sends no request.
		btnQiandao.setChecked(Global.qiandaopush==1);
		btnPushMsg.setChecked(Global.openpush==1);
		btnQiandao.setOnChangeListener(new SwitchButtonLayout.OnChangeListener() {
			@Override
			public void onChange(SwitchButtonLayout sb, boolean state) {
				onClickChangeQiandaoPush();
			}
		});
		btnPushMsg.setOnChangeListener(new SwitchButtonLayout.OnChangeListener() {
			@Override
			public void onChange(SwitchButtonLayout sb, boolean state) {
				onClickChangePush();
			}
		});
		
		checkVersion();
	}
	
	private void checkVersion() {
		settingBo.checkVersion(new CallbackMethod("callback") {
			public void callback(CommonVersionOut itemOut) {
		        try {  
		            PackageManager pm = getPackageManager();  
		              
		            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
		            // Any difference from the installed versionName counts as new, not only a
		            // higher number; an equal version leaves versionName null. Exceptions are
		            // printed and the label stays unchanged.
		            if(!itemOut.getVersion().equals(pi.versionName)) {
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
		if(versionName!=null && versionName.length()>0) {
			// Opens the fixed download page in whatever app handles ACTION_VIEW for it.
			Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.rc.mobile.daishifeier");
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
		else {
			MobileUtil.showToastText(SettingActivity.this, "已经是最新版本");
		}
	}
	
	private void onClickChangePush() {
		ChangePush entityin = new ChangePush();
		// The requested value is the opposite of the global flag, not the switch state: global 0
		// asks for 1, global 1 asks for 0.
		if(Global.openpush==0) {
			entityin.setPush(1);
		}
		else {
			entityin.setPush(0);
		}
		
		settingBo.changepush(entityin, new CallbackMethod("callback") {
			public void callback(boolean result) {
				if(result) {
					// The global flag takes the value asked for only after the server accepts. A
					// rejected request leaves it unchanged.
					Global.openpush = entityin.getPush();
				}
				else {
					// On failure the switch is set back to match the unchanged global flag.
					btnPushMsg.setChecked(Global.openpush==1);
				}
			}
		});
	}
	
	private void onClickChangeQiandaoPush() {
		ChangePush entityin = new ChangePush();
		if(Global.qiandaopush==0) {
			entityin.setPush(1);
		}
		else {
			entityin.setPush(0);
		}
		
		settingBo.changeqiandaopush(entityin, new CallbackMethod("callback") {
			public void callback(boolean result) {
				if(result) {
					// Unlike the message-push switch, an accepted change here is also written to
					// the cached user info.
					Global.qiandaopush = entityin.getPush();
					Global.writeCacheUserInfo(SettingActivity.this);
				}
				else {
					btnQiandao.setChecked(Global.qiandaopush==1);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// These ifs are not chained, but each row has its own id, so one click runs at most one
		// branch.
		if(v.getId()==R.id.line_settings_clean_layout) {
			MobileUtil.showToastText(SettingActivity.this, "清理完成");
		}
		if(v.getId()==R.id.line_settings_about_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(SettingActivity.this);
			Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
			intent.putExtra("title", "关于我们");
			// A relative path; WebViewActivity prefixes it with the server address.
			intent.putExtra("url", "sucaifenlei/3");
			startActivity(intent);
		}
		if(v.getId()==R.id.line_settings_email_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(SettingActivity.this);
			Intent intent = new Intent(SettingActivity.this, BangdingEmailActivity.class);
			startActivity(intent);
		}
		if(v.getId()==R.id.line_settings_modifypassword_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(SettingActivity.this);
			Intent intent = new Intent(SettingActivity.this, ModifyPasswordActivity.class);
			startActivity(intent);
		}
		if(v.getId()==R.id.line_settings_help_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(SettingActivity.this);
			Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
			intent.putExtra("title", "帮助中心");
			intent.putExtra("url", "sucaifenlei/5");
			startActivity(intent);
		}
		if(v.getId()==R.id.line_settings_checkversion_layout) {
			askVersion();
		}
		if(v.getId()==R.id.line_settings_outme_layout) {
			// Logout clears booking info and cached user info, then closes settings.
			Global.cleanYuyueInfo();
			Global.cleanCacheUserInfo(SettingActivity.this);
			finish();
		}
	}

}
