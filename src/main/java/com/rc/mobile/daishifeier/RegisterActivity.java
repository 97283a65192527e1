/*
 * Registers an account by phone number, password and SMS code. The SMS button checks the phone
 * field, starts a 60-second countdown on that button and asks settingBo to send a code. Submit
 * validates the inputs in order, sends a RegisterIn through settingBo and closes the screen on an
 * ok result. The timer and its count are state shared between startDaojishi, its ticks and
 * onDestroy.
 */
package com.rc.mobile.daishifeier;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.model.RegisterIn;
import com.rc.mobile.util.MobileUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.btn_register_submit)
	private Button btnRegister;
	@InjectView(id = R.id.edittext_login_username)
	private EditText edtUsername;
	@InjectView(id = R.id.edittext_login_password)
	private EditText edtPassword1;
	@InjectView(id = R.id.edittext_login_password2)
	private EditText edtPassword2;
	@InjectView(id = R.id.edittext_login_smscode)
	private EditText edtSmscode;
	@InjectView(id = R.id.btn_login_smscode)
	private Button btnGetSmscode;
	
	private Timer timer=null;
	TimerTask task = null;
	/**
	 * Seconds left on the SMS button; reset to 60 each time a countdown starts.
	 */
	private	int timerDaoshijiCount = 60;
	
	private void startDaojishi(){
		timerDaoshijiCount = 60;
		// Cancelling the old timer first means a second press restarts from 60, instead of two
		// timers both decrementing the shared count.
		if(timer!=null){
			timer.cancel();
			timer=null;
			task.cancel();
		}
		task= new TimerTask() {
			@Override
			public void run() {
				// A Timer runs its tasks on its own background thread, so the count and the button
				// text are changed on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						timerDaoshijiCount--;
						btnGetSmscode.setText(String.valueOf(timerDaoshijiCount)+"秒");
						// The first tick comes after 1000 ms and then one per second, so the label
						// goes 59, 58 and so on, reaching 0 on the 60th tick, about a minute after
						// the press, when the original label is restored.
						if(timerDaoshijiCount<=0){
							timer.cancel();
							timer=null;
							btnGetSmscode.setText("获取验证码");
						}
					}
				});
			}
		};
		
		timer=new Timer();
		timer.schedule(task, 1000, 1000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a countdown that is still running when the screen is destroyed, so no more ticks
		// reach this activity's views.
		if(timer!=null){
			timer.cancel();
			timer=null;
			btnGetSmscode.setText("获取验证码");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		txtTitle.setText("注册");
		
		imgviBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(RegisterActivity.this);
				RegisterActivity.this.finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		btnGetSmscode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}
	
	private void register(){
		MobileUtil.hideInputWindow(this);
		if(edtUsername.getText().toString().length()==0){
			MobileUtil.showToastText(this, "手机号不能为空");
			return;
		}
		// Checks run in order and the first failure shows a toast and stops: empty phone, then
		// password length outside 6 to 20, then a mismatched confirmation. The SMS code is not
		// checked here.
		if(edtPassword1.getText().toString().length()==0 || edtPassword1.getText().toString().length()<6 || edtPassword1.getText().toString().length()>20){
			MobileUtil.showToastText(this, "请输入6到20位长度的密码");
			return;
		}
		if(!edtPassword1.getText().toString().equals(edtPassword2.getText().toString())){
			MobileUtil.showToastText(this, "两次输入密码不一致");
			return;
		}
		// A stored device id is preferred; the value from MobileUtil is used only when none is
		// configured.
		String deviceid=commonBo.getConfigValue("deviceid");
		if(deviceid==null || deviceid.length()==0){
			deviceid=MobileUtil.getDeviceId(this);
		}
		RegisterIn entityin=new RegisterIn();
		entityin.setNickname("");
		entityin.setPhoneno(edtUsername.getText().toString());
		entityin.setPassword(edtPassword1.getText().toString());
		entityin.setSmscode(edtSmscode.getText().toString());
		entityin.setDeviceid(deviceid);
		
		settingBo.registermobile(entityin,new CallbackMethod("callback") {			
			@SuppressWarnings("unused")
			public void callback(Map<String,String> rtmap) {
				// Success needs a non-null map whose result entry equals ok. A null map or any
				// other value shows the failure toast and keeps the screen open.
				if(rtmap!=null && rtmap.containsKey("result") && rtmap.get("result").equals("ok")){
					MobileUtil.showToastText(RegisterActivity.this, "注册成功");
					RegisterActivity.this.finish();
				}
				else{
					MobileUtil.showToastText(RegisterActivity.this, "注册失败，稍后重试");
				}
			}
		});
	}
	
	private void sendsmscode(){
		if(edtUsername.getText().toString().length()==0){
			MobileUtil.showToastText(this, "手机号不能为空");
			return;
		}
		// The countdown starts before the request is sent and runs whatever the outcome of
		// sending.
		startDaojishi();
		settingBo.getsmscode(edtUsername.getText().toString());
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_register_submit){
			register();
		}
		if(v.getId()==R.id.btn_login_smscode){
			sendsmscode();
		}
	}
	
	
}
