/*
 * Shows the login form, with header links to registration and password recovery. All three buttons
 * go through the single onClick dispatcher. The login path checks that both fields are non-empty,
 * then calls CommonBo.Login, and closes the screen only when the reply's resultCode is 0.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.bo.CommonBo;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.MobileUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	// 似的findviewById成为注释
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;// 返回组件
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;// 标题
	@InjectView(id = R.id.btn_main_header_back_rightbutton)
	private TextView txtviRightButton;// 右侧
	@InjectView(id = R.id.btn_login_submit)
	private Button btnLogin;// 登录按钮
	@InjectView(id = R.id.btn_forgetpassword)
	private TextView txtviForgotpassword;// 忘记密码
	@InjectView(id = R.id.edittext_login_user_name)
	private EditText edtUsername;// 用户名控件
	@InjectView(id = R.id.edittext_login_password)
	private EditText edtPassword;// 密码控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		txtTitle.setText("登录");
		// 设置返回监听器
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(LoginActivity.this);
				finish();
			}
		});

		// 设置滑动关闭
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		//设置注册
		txtviRightButton.setVisibility(View.VISIBLE);
		// The shared header's right button is reused as the register link and is routed to onClick
		// by its id.
		txtviRightButton.setText("注册");
		txtviRightButton.setOnClickListener(this);
		
		//设置忘记密码按钮
		txtviForgotpassword.setOnClickListener(this);
		

		// 设置登录监听器
		btnLogin.setOnClickListener(this);
	}

	/**
	 * 当用户按下登录时
	 */
	private void onClickLogin(){
		MobileUtil.hideInputWindow(this);//隐藏输入框键盘
		
		// Fields are checked in order, username (reported as a phone number) first and then
		// password, so only the first empty one is shown in a toast and no request is sent.
		if(edtUsername.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "手机号不能为空");
		}else if(edtPassword.getText().toString().length() == 0){
			MobileUtil.showToastText(this, "密码不能为空");
		}else{
			//登录
			CommonBo.Login(this, edtUsername.getText().toString(), edtPassword.getText().toString(), null, "login", true, new CallbackMethod("callback") {
				public void callback(JsonMsgOut msgOut) {
					// resultCode 0 is the only success case. Any other code shows the message
					// HttpUtil builds from the reply and keeps the screen open for another try.
					if(msgOut.resultCode == 0){
						MobileUtil.showToastText(LoginActivity.this, "登录成功");
						finish();
					}else{
						MobileUtil.showToastText(LoginActivity.this, HttpUtil.getHttpErrorInfo(msgOut));
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The three ids are distinct, so at most one branch runs per click even though the checks
		// are not chained with else.
		if(v.getId() == R.id.btn_login_submit){
			onClickLogin();
		}
		if(v.getId() == R.id.btn_main_header_back_rightbutton){
			//跳到注册界面
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(LoginActivity.this);
	        Intent intentRegister = new Intent(LoginActivity.this,RegisterActivity.class);
	        startActivity(intentRegister);
			
		}
		if(v.getId() == R.id.btn_forgetpassword){
			//跳到修改密码界面
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(LoginActivity.this);
	        Intent intentModifyPassword = new Intent(LoginActivity.this,ModifyPasswordActivity.class);
	        startActivity(intentModifyPassword);
			
		}
	}

}
