/*
 * Uses a bare SlidingFinishLayout as its whole content; because setContentView is BaseActivity's
 * override, injection runs for it too.
 */
package com.rc.mobile;

import android.os.Bundle;

import com.rc.mobile.ui.SlidingFinishLayout;

/**
 * 此Activity只用于识别用户的手势关闭了当前activity操作类
 * 
 */
public class BaseSlidFinishActivity extends BaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SlidingFinishLayout mSildingFinishLayout=new SlidingFinishLayout(this);
		this.setContentView(mSildingFinishLayout);
	}

}
