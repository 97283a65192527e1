/*
 * Gives fragment-based screens the same hidden title bar as BaseActivity, without its injection,
 * registries, location or push support.
 */
package com.rc.mobile;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

public class BaseFragmentActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏  
	}
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

}
