/*
 * Lists the services of the category passed in the "servicetype" extra, with pull-to-refresh
 * paging through ServiceListView. All search criteria (category ids, keyword, price range, sort
 * values) live in serviceItemIn. Every criteria change sets pageService to null and reloads from
 * the first page. Price buttons set fixed ranges, and the search button opens SearchActivity for
 * request 110. A result for request 101 replaces the price range and the category ids. Tapping an
 * item clears the shared Global state and opens ServiceDetailActivity.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.ServiceItemIn;
import com.rc.mobile.daishifeier.model.ServiceItemOut;
import com.rc.mobile.daishifeier.ui.ServiceListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceListActivity extends BaseActivity implements View.OnClickListener,ServiceListView.ServiceListViewListener{
	
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	
	@InjectView(id=R.id.imgvi_main_header_back_rightbutton)
	private ImageView imgviRightButton;

	
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	@InjectView(id=R.id.service_container)	
	private LinearLayout linearLayoutService;
	
	private ServiceListView serviceListView;
	
	
	/**
	 * Paging cursor from the last answer; null asks for the first page.
	 */
	private Page pageService = null;
	
	/**
	 * Criteria sent with every load; onCreate replaces it once, and after that each handler
	 * changes it in place.
	 */
	private ServiceItemIn serviceItemIn = new ServiceItemIn();//服务搜索条件
	
	@InjectView(id=R.id.pricetype0)
	private Button pricetype0;
	
	
	@InjectView(id=R.id.pricetype1)
	private Button pricetype1;
	
	@InjectView(id=R.id.pricetype2)
	private Button pricetype2;
	
	@InjectView(id=R.id.pricetype3)
	private Button pricetype3;
	
	@InjectView(id=R.id.pricetype4)
	private Button pricetype4;
	
	@InjectView(id=R.id.pricetype5)
	private Button pricetype5;
	
	private String servicetype;
	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_list);
		txtTitle.setText("服务列表");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ServiceListActivity.this);
				ServiceListActivity.this.finish();
			}
		});
		
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		pricetype0.setOnClickListener(this);
		pricetype1.setOnClickListener(this);
		pricetype2.setOnClickListener(this);
		pricetype3.setOnClickListener(this);
		pricetype4.setOnClickListener(this);
		pricetype5.setOnClickListener(this);
		servicetype=getIntent().getStringExtra("servicetype");
		
		imgviRightButton.setVisibility(View.VISIBLE);
		imgviRightButton.setOnClickListener(this);
		imgviRightButton.setImageResource(R.drawable.mainheader_search);
		
		// The list view builds its pull-to-refresh list inside service_container and sends
		// refresh, load-more and item events back to this activity.
		serviceListView = new ServiceListView(this);
		serviceListView.screenWidth = MobileUtil.getWindowWeight(this);
		serviceListView.serviceListViewListener = this;
		serviceListView.createPushRefresh(linearLayoutService);
		
		pageService = null;
		serviceItemIn = new ServiceItemIn();
		List <String> types=new ArrayList<String>();
		types.add(servicetype);
		serviceItemIn.setTypes(types);
		serviceItemIn.setSearchkeyword("");
		serviceItemIn.setStartjiage(0);
		// An end price of 0 means no upper limit; the buttons use it both for all prices (0 to 0)
		// and for the open range starting at 3000.
		serviceItemIn.setEndjiage(0);
		serviceItemIn.setJiagesort(2);
		serviceItemIn.setRenqisort(0);
		
		linearLayoutService.setVisibility(View.VISIBLE);
		loadServiceData(true);
	}
	/**
	 * 加载服务信息
	 */
	private void loadServiceData(final boolean refresh){
		// With refresh the list is replaced; otherwise the results are appended. A null list
		// leaves the view unchanged, but the returned page is still stored.
		meirongServiceBo.loadServicelist(serviceItemIn, pageService, new CallbackMethod("callback") {
			public void callback(List<ServiceItemOut> listData,Page pageReturn) {				
				pageService = pageReturn;
				
				if(listData != null){
					if(refresh){
						serviceListView.loadAllData(listData);
					}else{
						serviceListView.addData(listData);
					}
				}
				
			}
		});
	}

	@Override
	public void onClick(final View v) {
		// The view ids are distinct, so at most one branch runs per click. Each price branch
		// clears the cursor before reloading from the first page.
		if(v.getId() == R.id.pricetype0){//全部价格
			serviceItemIn.setStartjiage(0);
			serviceItemIn.setEndjiage(0);
			pageService = null;
			loadServiceData(true);			
		}
		if(v.getId() == R.id.pricetype1){//0-300
			serviceItemIn.setStartjiage(0);
			serviceItemIn.setEndjiage(300);
			pageService = null;
			loadServiceData(true);			
		}
		if(v.getId() == R.id.pricetype2){//300-800
			serviceItemIn.setStartjiage(300);
			serviceItemIn.setEndjiage(800);
			pageService = null;
			loadServiceData(true);			
		}
		if(v.getId() == R.id.pricetype3){//800-1500
			serviceItemIn.setStartjiage(800);
			serviceItemIn.setEndjiage(1500);
			pageService = null;
			loadServiceData(true);			
		}
		if(v.getId() == R.id.pricetype4){//1500-3000
			serviceItemIn.setStartjiage(1500);
			serviceItemIn.setEndjiage(3000);
			pageService = null;
			loadServiceData(true);			
		}
		if(v.getId() == R.id.pricetype5){//3000以上
			serviceItemIn.setStartjiage(3000);
			serviceItemIn.setEndjiage(0);
			pageService = null;
			loadServiceData(true);			
		}
		if(v.getId() == R.id.imgvi_main_header_back_rightbutton){//搜索
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(ServiceListActivity.this);
			// The current keyword is sent to the search screen, with null sent as an empty string;
			// the new keyword comes back under request code 110.
			String searchkeyword=serviceItemIn.getSearchkeyword();
			if(searchkeyword==null)
				searchkeyword="";
			Intent intent = new Intent(ServiceListActivity.this, SearchActivity.class);
			intent.putExtra("searchkeyword", searchkeyword);
			startActivityForResult(intent, 110);
			
		}
	}
	
	@Override
	public void onServiceListViewItemClick(final ServiceItemOut serviceItemOut) {
		// The shared state in Global is cleared through cleanYuyueInfo before each detail launch.
		Global.cleanYuyueInfo();
		BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(ServiceListActivity.this);
		Intent intent = new Intent(ServiceListActivity.this, ServiceDetailActivity.class);				
		intent.putExtra("serviceid", serviceItemOut.getObjid());
		startActivity(intent);
	}

	

	@Override
	public void onItemClickServiceDeleteButton(final ServiceItemOut serviceItemOut) {
		
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// A missing "priceend" reads as 0, which means no upper limit. An empty or missing "types"
		// sets the category ids to null, which drops the servicetype filter from onCreate. For
		// example, "3,7" becomes ["3", "7"].
		if(requestCode == 101 && resultCode == RESULT_OK){//筛选跳转
			int pricestart=data.getIntExtra("pricestart", 0);
			int priceend=data.getIntExtra("priceend", 0);
			String types=data.getStringExtra("types");
			pageService = null;
			serviceItemIn.setStartjiage(pricestart);
			serviceItemIn.setEndjiage(priceend);
			if(types!=null&&types.length()>0){
				serviceItemIn.setTypes(Arrays.asList(types.split(",")));
				
			}else{
				serviceItemIn.setTypes(null);
			}
			loadServiceData(true);			
			
		}
		if(requestCode == 110 && resultCode == RESULT_OK){//搜索跳转
			// The keyword replaces the old one and paging restarts from the first page.
			String searchkeyword=data.getStringExtra("searchkeyword");
			serviceItemIn.setSearchkeyword(searchkeyword);
			pageService = null;
			loadServiceData(true);	
		}		
	}

	@Override
	public void onServiceListViewRefresh() {
		// A refresh clears the cursor; load-more keeps it, so the next page is appended to the
		// list.
		pageService = null;
		loadServiceData(true);
	}
	
	@Override
	public void onServiceListViewLoadMore() {
		loadServiceData(false);
	}	
}
