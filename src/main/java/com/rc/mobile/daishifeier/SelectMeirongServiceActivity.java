/*
 * Shows a pageable list of services to pick from, with every query reusing one ServiceItemIn as
 * its criteria. Sort tabs, the filter screen (request 101) and the search screen (request 110)
 * each change those criteria, set pageService to null and reload from the first page.
 * Pull-to-refresh does the same, while load-more passes the page returned by the previous query.
 * The date, time and address from the intent play no part in the query; they are forwarded with
 * the chosen service id to ServiceDetailActivity, and this screen then closes.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.model.ServiceItemIn;
import com.rc.mobile.daishifeier.model.ServiceItemOut;
import com.rc.mobile.daishifeier.ui.ServiceListView;
import com.rc.mobile.daishifeier.ui.SortTabEntity;
import com.rc.mobile.daishifeier.ui.SortTabLinearLayout;
import com.rc.mobile.model.Page;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectMeirongServiceActivity extends BaseActivity implements View.OnClickListener,ServiceListView.ServiceListViewListener{

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.imgvi_main_header_back_rightbutton)
	private ImageView imgviRightButton;
	
	@InjectView(id=R.id.activity_selectservice_sorttab)
	private SortTabLinearLayout sortTabLinearLayout;
	@InjectView(id=R.id.service_container)
	private LinearLayout linearLayoutService;
	private ServiceListView serviceListView;
	/**
	 * Paging state from the last response. null requests the first page, and each callback
	 * overwrites it with the page it receives.
	 */
	private Page pageService=null;
	private ServiceItemIn serviceItemIn=new ServiceItemIn();
	// 日期关键字
	private String dateKeyStr="";
	// 时间关键字
	private String timeKeyStr="";
	// 日期时间显示
	private String dateTimeShowStr="";
	// 住址
	private String addressStr="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_service);

		txtTitle.setText("选择");
		imgviBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(SelectMeirongServiceActivity.this);
				SelectMeirongServiceActivity.this.finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		imgviRightButton.setVisibility(View.VISIBLE);
		imgviRightButton.setOnClickListener(this);
		imgviRightButton.setImageResource(R.drawable.mainheader_search);
		
		
		sortTabLinearLayout.activity=this;
		// These four extras are only stored here, to be passed on when a service is chosen.
		dateKeyStr=getIntent().getStringExtra("dateKeyStr");
		timeKeyStr=getIntent().getStringExtra("timeKeyStr");
		dateTimeShowStr=getIntent().getStringExtra("dateTimeShowStr");
		addressStr=getIntent().getStringExtra("addressStr");
		
		serviceListView=new ServiceListView(this);
		serviceListView.serviceListViewListener=this;
		serviceListView.createPushRefresh(linearLayoutService);
		// Starting criteria for the first request: empty keyword, prices 0 to 0, both sort fields
		// 0.
		serviceItemIn.setSearchkeyword("");
		serviceItemIn.setStartjiage(0.0f);
		serviceItemIn.setEndjiage(0.0f);
		serviceItemIn.setJiagesort(0);
		serviceItemIn.setRenqisort(0);
		serviceListView.screenWidth=MobileUtil.getWindowWeight(this);
		serviceListView.serviceListViewListener=this;
		
		sortTabLinearLayout.callbackMethod=new CallbackMethod("callback") {
			@SuppressWarnings("unused")
			public void callback(SortTabEntity sortTabEntity){
				onClickSortTab(sortTabEntity);
			}
		};
		
		loadServiceData(true);
		loadSortTabData();
	}
	
	private void onClickSortTab(SortTabEntity sortTabEntity){
		String sortid=sortTabEntity.objid;
		// The tab's objid selects the action; any other id does nothing.
		if(sortid.equals("default")){
			pageService=null;
			serviceItemIn.setJiagesort(0);
			serviceItemIn.setRenqisort(0);
			loadServiceData(true);
		}
		else if(sortid.equals("price")){	
			pageService=null;
			// Sends the tab's sorttype plus one. The price tab starts at sorttype 1, which gives
			// jiagesort 2, while the default tab sets 0.
			serviceItemIn.setJiagesort(sortTabEntity.sorttype+1);
			serviceItemIn.setRenqisort(0);
			loadServiceData(true);
		}
		else if(sortid.equals("filter")){
			scaleOutSnap=MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, ServiceFilterActivity.class);
			// Current types are joined for the filter screen: [a, b] builds "a,b," and the
			// substring drops the trailing comma to give "a,b". With no types, the extra is left
			// out.
			if(serviceItemIn.getTypes()!=null && serviceItemIn.getTypes().size()>0){
				StringBuffer sb=new StringBuffer();
				for(int i=0;i<serviceItemIn.getTypes().size();i++){
					sb.append(serviceItemIn.getTypes().get(i)+",");
				}
				if(sb.length()>0){
					intent.putExtra("types",sb.substring(0, sb.length()-1));
				}
			}
			startActivityForResult(intent,101);
		}
	}
	
	private void loadSortTabData(){
		List<SortTabEntity> listData=new ArrayList<SortTabEntity>();
		// Tabs are listed in display order; only the price tab has canChangeSort set.
		SortTabEntity sortTabEntity=new SortTabEntity();
		sortTabEntity.objid="default";
		sortTabEntity.name="默认";
		sortTabEntity.sorttype=0;
		sortTabEntity.canChangeSort=false;
		sortTabEntity.showicon=false;
		listData.add(sortTabEntity);

		sortTabEntity=new SortTabEntity();		
		sortTabEntity.objid="price";
		sortTabEntity.name="价格";
		sortTabEntity.sorttype=1;
		sortTabEntity.canChangeSort=true;
		listData.add(sortTabEntity);

		sortTabEntity=new SortTabEntity();		
		sortTabEntity.objid="filter";
		sortTabEntity.name="筛选";
		sortTabEntity.sorttype=0;
		sortTabEntity.canChangeSort=false;
		sortTabEntity.showicon=false;
		listData.add(sortTabEntity);
		sortTabLinearLayout.loadDatas(listData);
	}
	
	private void loadServiceData(final boolean refresh){
		meirongServiceBo.loadServicelist(serviceItemIn,pageService, new CallbackMethod("callback") {
			@SuppressWarnings("unused")
			public void callback(List<ServiceItemOut> listData,Page page) {
				// The page is saved before the null check, so a null list still updates
				// pageService. On refresh the list is replaced; otherwise the items are appended.
				pageService=page;
				if(listData==null)return;
				if(refresh){
					serviceListView.loadAllData(listData);
				}
				else{
					serviceListView.addData(listData);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.imgvi_main_header_back_rightbutton){
			scaleOutSnap=MobileUtil.getScreenShot(this);
			String searchkeyword=serviceItemIn.getSearchkeyword();
			// A null keyword is sent as empty, so the search screen always gets a string.
			if(searchkeyword==null) searchkeyword="";
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("searchkeyword", searchkeyword);
			startActivityForResult(intent,110);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==101 && resultCode==RESULT_OK){
			// Prices arrive as ints and default to 0 when absent. Types come back in the
			// comma-joined form built in onClickSortTab: "a,b" is split into [a, b], and a null or
			// empty value clears the filter.
			int pricestart=data.getIntExtra("pricestart", 0);
			int priceend=data.getIntExtra("priceend", 0);
			String types=data.getStringExtra("types");
			pageService=null;
			serviceItemIn.setStartjiage(pricestart);
			serviceItemIn.setEndjiage(priceend);
			if(types!=null && types.length()>0){
				serviceItemIn.setTypes(Arrays.asList(types.split(",")));
			}
			else{
				serviceItemIn.setTypes(null);
			}
			loadServiceData(true);
		}
		if(requestCode==110 && resultCode==RESULT_OK){
			// The returned keyword replaces the old one, even when empty, and the list restarts
			// from the first page.
			String searchkeyword=data.getStringExtra("searchkeyword");
			serviceItemIn.setSearchkeyword(searchkeyword);
			// 查询
			pageService=null;
			loadServiceData(true);
		}
	}


	@Override
	public void onItemClickServiceDeleteButton(ServiceItemOut serviceItemOut) {
	}




	@Override
	public void onServiceListViewItemClick(ServiceItemOut serviceItemOut) {
		scaleOutSnap=MobileUtil.getScreenShot(this);
		Intent intent = new Intent(this,ServiceDetailActivity.class);
		intent.putExtra("dateKeyStr", dateKeyStr);
		intent.putExtra("timeKeyStr", timeKeyStr);
		intent.putExtra("dateTimeShowStr", dateTimeShowStr);
		intent.putExtra("addressStr", addressStr);
		intent.putExtra("serviceid", serviceItemOut.getObjid());
		startActivity(intent);
		// This picker finishes once the detail screen starts, so it is no longer in the back
		// stack.
		SelectMeirongServiceActivity.this.finish();
	}


	@Override
	public void onServiceListViewRefresh() {
		// Dropping the paging state fetches the first page, which replaces the list.
		pageService=null;
		loadServiceData(true);
	}


	@Override
	public void onServiceListViewLoadMore() {
		// Keeps pageService from the previous response, so the next page is appended.
		loadServiceData(false);
	}
}
