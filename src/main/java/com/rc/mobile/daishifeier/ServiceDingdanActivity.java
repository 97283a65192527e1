/*
 * Shows the user's service orders in four swipeable pages (pending service, served, awaiting
 * review, all), each page a ServiceDingdanListView inside a pull-to-refresh list. The tab strip
 * and the ViewPager stay in step: picking a tab moves the pager, and each page change moves the
 * tab highlight, swaps the active list view, resets paging and reloads. Orders come from
 * meirongServiceBo.searchDingdanList, with the page index as the filter. One paging cursor,
 * pageSearch, is shared by all pages and set to null before every full reload. Marking an order
 * done, or returning from a successful review, reloads the current page.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.model.ServiceDingdanOut;
import com.rc.mobile.daishifeier.teacher.AddTeacherPingjiaActivity;
import com.rc.mobile.daishifeier.ui.ServiceDingdanListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.HorizontalScrollTab;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceDingdanActivity extends BaseActivity implements HorizontalScrollTab.HorizontalScrollTabListener,ViewPager.OnPageChangeListener{
	
	@InjectView(id=R.id.activity_servicedingdan_tab)
	private HorizontalScrollTab horizontalScrollTab;

	
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;

	
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
		
	/**
	 * Starts as the first tab's title and is re-read from the tab strip after each page change.
	 */
	public String currentTitle = "待服务";

	@InjectView(id=R.id.vp_activity_content)
	private ViewPager viewPager;

	
	/**
	 * Index of the visible page, 0 to 3. It is also sent to the service as the order filter and
	 * compared in callbacks to drop stale answers.
	 */
	private int currentTabIndex = 0;
	
	/**
	 * Paging cursor from the last answer; null asks for the first page. Every page shares it, so
	 * it is reset whenever the page changes.
	 */
	private Page pageSearch = null;
	
	
	/**
	 * Parallel lists: index i in both belongs to the same page. viewList feeds the pager adapter;
	 * viewListList holds the wrappers that receive data.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();	
	private ArrayList<ServiceDingdanListView> viewListList = new ArrayList<ServiceDingdanListView>();
	
	
	/**
	 * The current page's wrapper; load callbacks write into it, so it must point at the new page
	 * before a load starts.
	 */
	private ServiceDingdanListView serviceDingdanListView;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_dingdan);
		
		txtTitle.setText("服务订单");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ServiceDingdanActivity.this);
				ServiceDingdanActivity.this.finish();
			}
		});
		
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		horizontalScrollTab.tabtype = 1;
		horizontalScrollTab.horizontalScrollTabListener = this;
		
		List<String> listTitles = new ArrayList<String>();
		listTitles.add("待服务");
		listTitles.add("已服务");
		listTitles.add("待评价");
		listTitles.add("全部");		
		horizontalScrollTab.initTabs(this, listTitles);
		
		// The count of 4 must match the four titles above; all list views share one listener,
		// which always acts on the current page.
		for(int i=0;i<4;i++){
			ServiceDingdanListView serviceDingdanListView = new ServiceDingdanListView(this);
			serviceDingdanListView.screenWidth = MobileUtil.getWindowWeight(this);
			serviceDingdanListView.serviceListViewListener = serviceListViewListener;
			PullToRefreshListViewNormal pullToRefreshListView = serviceDingdanListView.createPushRefresh();
			viewListList.add(serviceDingdanListView);
			viewList.add(pullToRefreshListView);
		}
		// Matches currentTabIndex = 0, so the first load below fills page 0.
		serviceDingdanListView = viewListList.get(0);
		
		viewPager.setAdapter(new TabViewpagerAdapter(viewList));
		viewPager.setOnPageChangeListener(this);
		
		// Page 0 is loaded here directly; pageSearch is still null, so the first page of results
		// replaces the empty list.
		loadServiceDingdan(true);
		
	}
	
    
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 106 is the request code used when the review screen is opened from
		// onClickServiceDingdanListViewPingjia.
		if(requestCode == 106 && resultCode == RESULT_OK){//评价成功，刷新信息
			pageSearch = null;
			loadServiceDingdan(true);
		}
	}



	/**
	 * When refresh is true the current list is replaced, otherwise the results are appended. A
	 * null listData leaves the list unchanged, but the returned page is still stored. An answer for
	 * a tab left meanwhile is dropped.
	 */
	private void loadServiceDingdan(final boolean refresh){
		// The tab index is captured at request time so the callback can tell whether the user has
		// since switched pages.
		final int tabIndex = currentTabIndex;
		meirongServiceBo.searchDingdanList(tabIndex, pageSearch, new CallbackMethod("callback") {
			// The callback is found by the name given to CallbackMethod and is not called directly
			// in Java; it must keep that name and parameter list.
			@SuppressWarnings("unused")
			public void callback(List<ServiceDingdanOut> listData,Page pageReturn) {				
				if(tabIndex != currentTabIndex){
					return;
				}
				pageSearch = pageReturn;
				if(listData != null){
					if(refresh){
						serviceDingdanListView.loadAllData(listData);
					}else{
						serviceDingdanListView.addData(listData);
					}
				}
			}
		});
	}

	
	@Override
	public void onSelectHorizontalScrollTab(int index) {
		// When the index differs from the current page, setCurrentItem makes the pager report
		// onPageSelected, and that is where the load happens.
		viewPager.setCurrentItem(index);		
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}


	@Override
	public void onPageSelected(int index) {
		// Slide-to-close stays on only for page 0, the leftmost page; on any other page it is
		// switched off.
		if(index == 0){
			enableMoveCloseListener(true);
		}else{
			enableMoveCloseListener(false);
		}
		// Keeps the tab highlight in step when the page is changed by swiping rather than by
		// tapping a tab.
		horizontalScrollTab.selectIndex(index);
		
		// Order matters: the index and the target list view are updated before the load, because
		// the callback checks the index and writes into serviceDingdanListView.
		currentTabIndex = index;
		serviceDingdanListView = viewListList.get(currentTabIndex);
		pageSearch = null;
		loadServiceDingdan(true);
		
		currentTitle = horizontalScrollTab.getItemTitle(currentTabIndex);
	}


	private ServiceDingdanListView.ServiceDingdanListViewListener serviceListViewListener = new ServiceDingdanListView.ServiceDingdanListViewListener() {
		
		@Override
		public void onServiceDingdanListViewItemClick(ServiceDingdanOut serviceDingdanOut) { 
			// Before each launch from this listener, a screenshot of this screen is stored in the
			// static BaseActivity.scaleOutSnap.
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(ServiceDingdanActivity.this);
			Intent intent = new Intent(ServiceDingdanActivity.this,ServicDingdanDetailActivity.class);				
			intent.putExtra("dingdanid", serviceDingdanOut.getObjid());
			intent.putExtra("isselfdingdan", true);
			startActivity(intent);
		}
		
		@Override
		public void onServiceDingdanListViewRefresh() {
			// A refresh clears the cursor and replaces the list; load-more keeps the cursor so the
			// next page is appended.
			pageSearch = null;
			loadServiceDingdan(true);			
		}
		
		@Override
		public void onServiceDingdanListViewLoadMore() {
			loadServiceDingdan(false);
		}



		@Override
		public void onItemClickDeleteButton(ServiceDingdanOut serviceDingdanOut) {
			
		}



		@Override
		public void onClickServiceDingdanListViewDone(
				final ServiceDingdanOut serviceDingdanOut) {

			// Only a successful answer reloads the current page from its first page; on failure
			// the list stays as it is.
			meirongServiceBo.setHasServiceDone(serviceDingdanOut.getObjid(), new CallbackMethod("callback") {
				public void callback(boolean successed) {
					if(successed){//成功
						pageSearch = null;
						loadServiceDingdan(true);
					}
				}
			});
			
		}



		@Override
		public void onClickServiceDingdanListViewPingjia(
				ServiceDingdanOut serviceDingdanOut) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(ServiceDingdanActivity.this);
			Intent intent = new Intent(ServiceDingdanActivity.this,AddTeacherPingjiaActivity.class);			
			intent.putExtra("serviceid", serviceDingdanOut.getFuwuid());
			intent.putExtra("teacherid", serviceDingdanOut.getTeacherid());
			intent.putExtra("dingdanid", serviceDingdanOut.getObjid());
			// The result comes back to onActivityResult, which reloads the list when the code is
			// 106 and the result is RESULT_OK.
			startActivityForResult(intent, 106);	
		}



		@Override
		public void onClickServiceDingdanListViewBuyAgain(
				ServiceDingdanOut serviceDingdanOut) {

			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(ServiceDingdanActivity.this);
			Intent intent = new Intent(ServiceDingdanActivity.this,ServiceDetailActivity.class);				
			intent.putExtra("serviceid", serviceDingdanOut.getFuwuid());
			intent.putExtra("teacherid", serviceDingdanOut.getTeacherid());
			intent.putExtra("teachername", serviceDingdanOut.getTeachername());
			intent.putExtra("addressStr", serviceDingdanOut.getLianxidizhi());
			startActivity(intent);							
		}
	}; 
}
