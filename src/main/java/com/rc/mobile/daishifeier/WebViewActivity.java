/*
 * Shows a titled web page from the intent extras title and url, with zoom and JavaScript on and
 * caching off. A url not starting with http is treated as a path and prefixed with the global
 * server address. When showright is 1, a right header button labelled from rightbuttontext opens
 * AddZhaopinActivity.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.teacher.AddZhaopinActivity;
import com.rc.mobile.util.MobileUtil;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.btn_main_header_back_rightbutton)
	private TextView btnRightButton;
	@InjectView(id = R.id.webview_webdetail)
	private WebView webView;
	
	/**
	 * 1 shows the right header button; any other value, or a missing extra, leaves it as the
	 * layout has it.
	 */
	private int showright = 0;
	private String rightbuttontext;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// LOAD_NO_CACHE makes every load go to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		
		showright = getIntent().getIntExtra("showright", 0);
		rightbuttontext = getIntent().getStringExtra("rightbuttontext");
		if(showright==1) {
			btnRightButton.setVisibility(View.VISIBLE);
			btnRightButton.setOnClickListener(this);
			btnRightButton.setText(rightbuttontext);
		}
		
		String title = getIntent().getStringExtra("title");
		// The url extra is required: a null url makes the startsWith check below throw. That check
		// also leaves https addresses unchanged.
		String url = getIntent().getStringExtra("url");
		
		txtTitle.setText(title);
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(WebViewActivity.this);
				finish();
			}
		});
		//左右滑动关闭本页
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);	
		
		// 相对路径拼接服务器地址
		if(!url.startsWith("http")) {
			url = Global.serverurl + url;
		}
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
	}
	
	private void onClickRightButton() {
		scaleOutSnap = MobileUtil.getScreenShot(WebViewActivity.this);
		Intent intent = new Intent(WebViewActivity.this, AddZhaopinActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_main_header_back_rightbutton) {
			onClickRightButton();
		}
	}

}
