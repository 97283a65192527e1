/*
 * Shows the signed-in user's profile header and a menu of rows that each open another screen.
 * Displayed data comes from static Global fields. onCreate fills the header from whatever Global
 * already holds. onResume, which Android calls after onCreate and on every return, fetches fresh
 * user info, copies it into Global, writes the cache and redraws the header. A logged-out user is
 * sent away by finishing the activity on resume. Every click goes to one onClick, which matches
 * the view id, saves a screenshot to scaleOutSnap and starts the target screen; the check-in
 * button instead calls the server and updates Global.hasqiandao.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.product.GouwucheActivity;
import com.rc.mobile.daishifeier.product.ProductDingdanActivity;
import com.rc.mobile.model.LoginBeanOut;
import com.rc.mobile.ui.CircularImage;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.MobileUtil;

public class SelfCenterActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;

	@InjectView(id = R.id.imgvi_main_header_back_rightbutton)
	private ImageView imgviRightButton;

	@InjectView(id = R.id.line_settings_fuwudingdan_layout)
	private RelativeLayout layoutRowFuwuDingdan;
	
	@InjectView(id = R.id.line_settings_productdingdan_layout)
	private RelativeLayout layoutRowProductDingdan;

	@InjectView(id = R.id.line_settings_gouwuche_layout)
	private RelativeLayout layoutRowGouwuche;

	@InjectView(id = R.id.line_settings_mysaved_layout)
	private RelativeLayout layoutRowSaved;

	@InjectView(id = R.id.line_settings_jifen_layout)
	private RelativeLayout layoutRowJifen;

	@InjectView(id = R.id.line_settings_youhuiquan_layout)
	private RelativeLayout layoutRowYouhuiquan;

	@InjectView(id = R.id.line_settings_company_layout)
	private RelativeLayout layoutRowCompany;

	@InjectView(id = R.id.line_settings_address_layout)
	private RelativeLayout layoutRowAddress;
	
	@InjectView(id = R.id.line_settings_fuwufanwei_layout)
	private RelativeLayout layoutRowFuwufanwei;

	@InjectView(id = R.id.line_settings_yijian_layout)
	private RelativeLayout layoutRowYijian;

	@InjectView(id = R.id.cover_user_photo)
	private CircularImage circularImage;

	@InjectView(id = R.id.person_name)
	private TextView txtviPersonName;

	@InjectView(id = R.id.person_qiandao)
	private Button btnQiandao;

	@InjectView(id = R.id.layout_header_info)
	private LinearLayout layoutHeaderInfo;

	/**
	 * One downloader kept for the activity's life and reused each time the header is redrawn.
	 */
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so logging out on a later screen closes this one when the user
		// comes back.
		if (!Global.hasLogin()) {
			finish();
		}else{
			settingBo.loadUserInfo(new CallbackMethod("callback") {
				public void callback(LoginBeanOut entity) {
					// A null entity leaves Global and the header unchanged.
					if (entity != null) {
						Global.cnname = entity.getCnname();
						Global.openpush = entity.getOpenpush();
						Global.qiandaopush =entity.getQiandaopush();
						Global.headurl = entity.getHeadurl();
						Global.hasqiandao = entity.getHasqiandao();
						Global.usertype = entity.getUsertype();
						Global.jifen = entity.getJifen();
						// The cache is written after all fields are copied, so it holds the whole
						// refreshed set; the header is redrawn last from those values.
						Global.writeCacheUserInfo(SelfCenterActivity.this);
						loadUserInfoData();
					}
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfcenter);
		txtTitle.setText("个人中心");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SelfCenterActivity.this);
				finish();
			}
		});

		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		imgviRightButton.setVisibility(View.VISIBLE);
		imgviRightButton.setOnClickListener(this);
		imgviRightButton.setImageResource(R.drawable.activity_selfcenter_header_setting);
		
		layoutRowFuwuDingdan.setOnClickListener(this);
		layoutRowProductDingdan.setOnClickListener(this);
		layoutRowGouwuche.setOnClickListener(this);
		layoutRowSaved.setOnClickListener(this);
		layoutRowJifen.setOnClickListener(this);
		layoutRowYouhuiquan.setOnClickListener(this);
		layoutRowCompany.setOnClickListener(this);
		layoutRowAddress.setOnClickListener(this);
		layoutRowFuwufanwei.setOnClickListener(this);
		layoutRowYijian.setOnClickListener(this);
		layoutHeaderInfo.setOnClickListener(this);
		btnQiandao.setOnClickListener(this);
		circularImage.setImageResource(R.drawable.selfcenter_defaultheader);

		// When products are hidden, the cart and product-order rows are removed from the layout,
		// so their click branches cannot fire.
		if (!Global.showproduct) {
			layoutRowGouwuche.setVisibility(View.GONE);				
			layoutRowProductDingdan.setVisibility(View.GONE);
		}
		// Draws the header from values already in Global, so something shows before onResume's
		// request returns.
		loadUserInfoData();
	}

	private void loadUserInfoData() {
		// A null or empty display name falls back to the login username.
		if (Global.cnname != null && Global.cnname.length() > 0) {
			txtviPersonName.setText(Global.cnname);
		} else {
			txtviPersonName.setText(Global.username);
		}
		if (Global.headurl != null && Global.headurl.length() > 0) {
			// The view is tagged with the username, the same key passed to downloadImage; with no
			// head URL the default picture set in onCreate stays.
			circularImage.setTag(Global.username);
			imageUtil.downloadImage(circularImage, Global.username,Global.headurl);
		}

		// Only 0 counts as not yet checked in; any other value shows the checked-in text.
		if (Global.hasqiandao == 0) {
			btnQiandao.setText("亲，您今天还没签到呢");
		} else {
			btnQiandao.setText("今日已签到");
		}
	}

	private void onClickQiandao() {
		settingBo.qiandao( new CallbackMethod("callback") {
			public void callback(boolean result) {
				// On false nothing changes, leaving the prompt text and Global.hasqiandao as they
				// were.
				if (result) {
					Global.hasqiandao = 1;
					btnQiandao.setText("今日已签到");
				} 
			}
		});
	}

	@Override
	public void onClick(View v) {

		// The branches are separate ifs, but each compares against a different id, so one click
		// runs at most one of them.
		if (v.getId() == R.id.line_settings_gouwuche_layout) {
			// Only usertype 0 may open the cart, and an empty cart (calAllCount() == 0) is also
			// refused with a toast; both checks return before any screenshot is taken.
			if(Global.usertype != 0){
				MobileUtil.showToastText(this, "您没有提交订单的权限");
				return ;
			}
			if(Global.calAllCount() == 0){
				MobileUtil.showToastText(this, "购物车还没有商品。快去购物吧!");
				return ;
			}
			// The screenshot is taken before the next screen starts in every branch, so
			// scaleOutSnap holds this screen as it looked when the row was tapped.
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, GouwucheActivity.class);
			startActivityForResult(intent, 112);
		}
		if (v.getId() == R.id.person_qiandao) {
			onClickQiandao();
		}
		if (v.getId() == R.id.imgvi_main_header_back_rightbutton) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
		}

		if (v.getId() == R.id.line_settings_fuwudingdan_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, ServiceDingdanActivity.class);
			startActivity(intent);
		}
		
		if (v.getId() == R.id.line_settings_productdingdan_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, ProductDingdanActivity.class);
			startActivity(intent);
		}

		if (v.getId() == R.id.line_settings_mysaved_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, MeirongSavedActivity.class);
			startActivity(intent);
		}

		if (v.getId() == R.id.line_settings_jifen_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, JifenActivity.class);
			startActivity(intent);
		}

		if (v.getId() == R.id.line_settings_youhuiquan_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, ServiceYouhuiquanActivity.class);
			startActivity(intent);
		}

		if (v.getId() == R.id.line_settings_address_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, NormalAddressActivity.class);
			startActivity(intent);
		}
		
		if (v.getId() == R.id.line_settings_fuwufanwei_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "服务范围");
			intent.putExtra("url", "sucaifenlei/4");
			startActivity(intent);
		}

		if (v.getId() == R.id.line_settings_yijian_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, YijianActivity.class);
			startActivity(intent);
		}

		if (v.getId() == R.id.line_settings_company_layout) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "招聘美容师");
			intent.putExtra("url", "sucaifenlei/2");
			intent.putExtra("rightbuttontext", "加盟");
			intent.putExtra("showright", 1);
			startActivity(intent);
		}

		// Tapping the header area opens profile editing; coming back here triggers onResume, which
		// reloads the user info.
		if (v.getId() == R.id.layout_header_info) {
			scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, ChangeSelfInfoActivity.class);
			startActivity(intent);
		}
	}
	
	
}
