/*
 * Collects a suggestion with content, name and phone number, checks that each is filled, and sends
 * it through settingBo.submitSuggestion. The screen closes only when the server reports success;
 * otherwise the entries stay for another try.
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
import com.rc.mobile.model.SuggestionSubmit;
import com.rc.mobile.util.MobileUtil;

public class YijianActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.edittext_yijiancontent)
	private EditText edtContent;
	@InjectView(id = R.id.edittext_name)
	private EditText edtUsername;
	@InjectView(id = R.id.edittext_telphone)
	private EditText edtTelphone;
	@InjectView(id = R.id.btn_submit)
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yijian);
		
		txtTitle.setText("提交建议");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(YijianActivity.this);
				finish();
			}
		});
		//左右滑动关闭本页
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);	
		
		btnSubmit.setOnClickListener(this);

	}
	
	private void onClickSubmit() {
		// The keyboard is hidden before any check, so it closes even when validation fails.
		MobileUtil.hideInputWindow(this);
		
		// Fields are checked in screen order and only the first empty one is reported; text made
		// only of spaces counts as filled.
		if(edtContent.getText().toString().length()==0) {
			MobileUtil.showToastText(YijianActivity.this, "请输入意见内容");
			return;
		}
		if(edtUsername.getText().toString().length()==0) {
			MobileUtil.showToastText(YijianActivity.this, "请输入姓名");
			return;
		}
		if(edtTelphone.getText().toString().length()==0) {
			MobileUtil.showToastText(YijianActivity.this, "请输入手机号");
			return;
		}

		final SuggestionSubmit entityin = new SuggestionSubmit();
		entityin.setContent(edtContent.getText().toString());
		entityin.setUsername(edtUsername.getText().toString());
		entityin.setTelphone(edtTelphone.getText().toString());
		settingBo.submitSuggestion(entityin, new CallbackMethod("callback") {
			public void callback(boolean result) {
				// A false result leaves the screen and its entries unchanged, with no message
				// shown here.
				if(result) {
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_submit) {
			onClickSubmit();
		}
	}

}
