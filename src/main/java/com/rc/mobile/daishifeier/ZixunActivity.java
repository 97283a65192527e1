/*
 * Runs a two-page screen for leaving a message and viewing past messages, with a ViewPager kept in
 * step with a horizontal tab strip. Tapping a tab moves the pager, and a page change highlights
 * the matching tab. Page 0 holds a form whose submit button checks the fields and sends them
 * through settingBo, closing the screen on success. Page 1 is a ZixunListView that refetches its
 * data each time it is selected. Swipe-to-close is left on only while page 0 is showing.
 */
package com.rc.mobile.daishifeier;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.ui.ZixunListView;
import com.rc.mobile.model.LiuyanSubmit;
import com.rc.mobile.ui.HorizontalScrollTab;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class ZixunActivity extends BaseActivity implements HorizontalScrollTab.HorizontalScrollTabListener, View.OnClickListener, ViewPager.OnPageChangeListener{
	
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	
	@InjectView(id=R.id.vp_activity_content)
	private ViewPager viewPager;
	
	@InjectView(id=R.id.activity_zixun_tab)
	private HorizontalScrollTab horizontalScrollTab;
	
	/**
	 * Starts as the header text, then onPageSelected sets it to the selected tab's title.
	 */
	public String currentTitle = "留言咨询";
	
	private ScrollView scrollView;
	private EditText edtTxtUsername;
	private EditText edtTxtPhone;
	private EditText edtTxtZixunContent;
	private Button btnSubmit;
	/**
	 * Records the pager index last reported by onPageSelected; it starts at 0, the form page.
	 */
	private int currentTabIndex = 0;
	/**
	 * Both lists hold the same two views in the same order: the form at index 0 and the history
	 * list at index 1.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();//用于绑定Viewpager
	private ArrayList<View> viewListList = new ArrayList<View>();//每一个都不一样
	private ZixunListView zixunListView;
	
	private ZixunListView.ZixunListViewListener zixunListViewListener = new ZixunListView.ZixunListViewListener(){
		@Override
		public void onZixunListViewItemClick(LiuyanSubmit model) {
		}
		@Override
		public void onItemClickDeleteButton(LiuyanSubmit model) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected fields are used right after this call, so they must already be bound here.
		this.setContentView(R.layout.activity_zixun);
		//标题
		txtTitle.setText("留言咨询");
		//返回按钮
		imgviBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ZixunActivity.this);
				ZixunActivity.this.finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		//Tab控件
		horizontalScrollTab.tabtype = 1;
		horizontalScrollTab.horizontalScrollTabListener = this;
		List<String> listTitles = new ArrayList<String>();
		listTitles.add("留言");
		listTitles.add("咨询历史");
		// Tab order sets the index used everywhere: 0 is the form and 1 is the history, matching
		// the order views are added to viewList.
		horizontalScrollTab.initTabs(this, listTitles);
		//留言界面
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, because the pager adapter attaches the page itself.
		View view = inflater.inflate(R.layout.common_zixun_scrollview, null);
		viewListList.add(view);
		scrollView = (ScrollView) view.findViewById(R.id.zixunInput_layout);
		edtTxtUsername = (EditText) view.findViewById(R.id.edittext_username);
		edtTxtPhone = (EditText) view.findViewById(R.id.edittext_phone);
		edtTxtZixunContent = (EditText) view.findViewById(R.id.edittext_zixuncontent);
		btnSubmit = (Button) view.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		viewList.add(view);
		//默认填入当前用户信息
		edtTxtUsername.setText(Global.cnname);
		edtTxtPhone.setText(Global.username);
		//咨询历史界面
		ZixunListView listview = new ZixunListView(this);
		listview.zixunListViewListener = zixunListViewListener;
		viewListList.add(listview);
		viewList.add(listview);
		// This is the same object as listview, stored so loadZixunListData can fill it.
		zixunListView = (ZixunListView) viewListList.get(1);
		//绑定到viewPager
		viewPager.setAdapter(new TabViewpagerAdapter(viewList));
		// Without this listener, swiping would not update the tab strip, the swipe-to-close state
		// or the history data.
		viewPager.setOnPageChangeListener(this);
	}
	
	/**
	 * 【在滑动到咨询历史页时】调用
	 */
	private void loadZixunListData() {
		settingBo.searchLiuyanzixun(new CallbackMethod("callback"){
			public void callback(List<LiuyanSubmit> listData) {
				// A null or empty result returns early, so the list keeps whatever it showed
				// before.
				if(listData == null || listData.size() == 0) {
					return;
				}
				zixunListView.loadAllData(listData);
			}
		});
	}

	@Override
	public void onSelectHorizontalScrollTab(int index) {
		viewPager.setCurrentItem(index);
	}
	/**
	 * 点击了提交按钮
	 */
	private void onClickSubmit() {
		MobileUtil.hideInputWindow(this);
		// Fields are checked in a fixed order, and only the first empty one is reported. For
		// example, if both name and phone are blank, only the name toast appears.
		if(edtTxtUsername.getText().toString().length() == 0) {
			MobileUtil.showToastText(this, "请输入姓名");
		}
		else if(edtTxtPhone.getText().toString().length() == 0) {
			MobileUtil.showToastText(this, "请输入手机号码");
		}
		else if(edtTxtZixunContent.getText().toString().length() == 0) {
			MobileUtil.showToastText(this, "请输入咨询内容");
		}
		else {
			//组装数据
			LiuyanSubmit model = new LiuyanSubmit();
			model.setContent(edtTxtZixunContent.getText().toString());
			model.setUsername(edtTxtUsername.getText().toString());
			model.setTelphone(edtTxtPhone.getText().toString());
			//上传
			settingBo.submitLiuyanzixun(model, new CallbackMethod("callback"){
				public void callback(boolean isSuccess) {
					if(isSuccess) {
						ZixunActivity.this.finish();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The submit button is the only view registered with this listener.
		case R.id.btn_submit:
			onClickSubmit();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int index) {
		// Swipe-to-close is on for the form page and off for the history page.
		if(index == 0) {
			enableMoveCloseListener(true);
		}
		else {
			enableMoveCloseListener(false);
		}
		horizontalScrollTab.selectIndex(index);
		currentTabIndex = index;
		// The history is fetched again every time page 1 is selected, whether by swiping or by
		// tapping a tab.
		if(index == 1) {
			loadZixunListData();
		}
		currentTitle = horizontalScrollTab.getItemTitle(currentTabIndex);
	}
}
