/*
 * A coupon screen with four status tabs. Each tab has its own YouhuiquanListView wrapped in a
 * pull-to-refresh container and shown as one ViewPager page. The tab strip and pager are kept in
 * step through onSelectHorizontalScrollTab and onPageSelected. currentTabIndex, youhuiquanListView
 * and the paging cursor pageSearch always refer to the visible tab; switching pages resets the
 * cursor and reloads. Of the list callbacks, only claiming a coupon is wired up.
 */
package com.rc.mobile.daishifeier;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.model.YouhuiquanmingxiOut;
import com.rc.mobile.daishifeier.ui.YouhuiquanListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.HorizontalScrollTab;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceYouhuiquanActivity extends BaseActivity implements HorizontalScrollTab.HorizontalScrollTabListener,ViewPager.OnPageChangeListener {
	@InjectView(id = R.id.activity_youhuiquan_tab)private HorizontalScrollTab horizontalScrollTab;
	@InjectView(id = R.id.imgvi_main_header_back_back)private ImageView imgviBack;
	@InjectView(id=R.id.txtvi_main_header_back_title)private TextView txtTitle;
	@InjectView(id = R.id.vp_activity_content)private ViewPager viewPager;
	
	/**
	 * Replaced with the selected tab's title in onPageSelected.
	 */
	public String currentTitle="待服务";
	
	private YouhuiquanListView youhuiquanListView;
	
	private int currentTabIndex=0;
	/**
	 * Pager pages (pull-to-refresh containers) and their inner lists, both in tab order, so one
	 * index selects the same tab in each.
	 */
	private ArrayList<View> viewList=new ArrayList<View>();
	private ArrayList<YouhuiquanListView> viewListList=new ArrayList<YouhuiquanListView>();
	
	/**
	 * A null cursor starts from the first page; each response replaces it.
	 */
	private Page pageSearch;
	private YouhuiquanListView.YouhuiquanListViewListener youhuiquanListViewListener=new YouhuiquanListView.YouhuiquanListViewListener() {
		@Override
		public void onYouhuiquanListViewItemClick(YouhuiquanmingxiOut youhuiquanmingxiOut) {
			
		}

		@Override
		public void onItemClickDeleteButton(YouhuiquanmingxiOut youhuiquanmingxiOut) {
			
		}

		@Override
		public void onYouhuiquaLingquClick(YouhuiquanmingxiOut youhuiquanmingxiOut) {
			onLingqu(youhuiquanmingxiOut);
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuiquan);
		
		txtTitle.setText("优惠券");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ServiceYouhuiquanActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		 
		
		horizontalScrollTab.tabtype=1;
		horizontalScrollTab.horizontalScrollTabListener=this;
		List<String> listTitles=new ArrayList<String>();
		listTitles.add("未领取");
		listTitles.add("未使用");
		listTitles.add("已失效");
		listTitles.add("已使用");
		horizontalScrollTab.initTabs(this, listTitles);
		
		// Four lists match the four titles; createPushRefresh appends each container to viewList
		// in the same order.
		for(int i=0;i<4;i++){
			YouhuiquanListView listview=new YouhuiquanListView(this);
			createPushRefresh(listview);
			listview.youhuiquanListViewListener=this.youhuiquanListViewListener;
			
			
			viewListList.add(listview);
		}
		// Matches the initial currentTabIndex of 0.
		youhuiquanListView=viewListList.get(0);
		viewPager.setAdapter(new TabViewpagerAdapter(viewList));
		viewPager.setOnPageChangeListener(this);
		
		// Loads tab 0 directly, because onPageSelected is not called for the initial page.
		loadYouhuiquan(true);
	}
	
	/**
	 * Claims the coupon by its objid; the callback ignores the result, and the list is not
	 * reloaded afterwards.
	 */
	private void onLingqu(YouhuiquanmingxiOut youhuiquanmingxiOut){
		this.settingBo.youhuiquanGet(youhuiquanmingxiOut.getObjid(),new CallbackMethod("callback") {
			public void callback(boolean result) {
				
			}
		});
	}
	
	private void createPushRefresh(final ListView listView){
		// This is a static field assigned just before the container is built and replaced on every
		// call, so at construction time it refers to this tab's list.
		PullToRefreshListViewNormal.normalListener=new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return listView;
			}
		};
		PullToRefreshListViewNormal pullToRefreshListViewNormal=new PullToRefreshListViewNormal(this);
		pullToRefreshListViewNormal.setPullRefreshEnabled(true);
		pullToRefreshListViewNormal.setPullLoadEnabled(true);
		// Scroll loading is off, so more pages load only when the user pulls up.
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);
		pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Completion is signalled right after the request starts, so the indicator closes
				// before the data arrives.
				onRefresh();
				refreshView.onPullDownRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadMore();
				refreshView.onPullUpRefreshComplete();
			}
		});
		viewList.add(pullToRefreshListViewNormal);
	}
	
	private void onRefresh(){
		// Clearing the cursor makes the reload start again from the first page.
		pageSearch=null;
		loadYouhuiquan(true);
	}
	private void onLoadMore(){
		loadYouhuiquan(false);
	}
	private void loadYouhuiquan(final boolean refresh){
		// Tab index as text, e.g. tab 2 sends "2". An answer for a tab left meanwhile is dropped.
		final int tabIndex=currentTabIndex;
		settingBo.youhuiquanList(tabIndex+"", pageSearch, new CallbackMethod("callback") {
			@SuppressWarnings("unchecked")
			public void callback(List<YouhuiquanmingxiOut> listData,Page page) {
				if(tabIndex!=currentTabIndex){
					return;
				}
				// The cursor is stored even when listData is null.
				pageSearch=page;
				if (listData!=null) {
					if(refresh){
						// A refresh replaces the list contents; loading more appends to them.
						youhuiquanListView.loadAllData(listData);
					}
					else{
						youhuiquanListView.addData(listData);
					}
				}
			}
		});
	}
	
	@Override
	public void onSelectHorizontalScrollTab(int tabIndex) {
		// Only moves the pager; onPageSelected then syncs the strip and loads data.
		viewPager.setCurrentItem(tabIndex);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int index) {
		// Slide-to-close is allowed only on the first page, so swipes on other pages move the
		// pager instead.
		if(index==0){
			enableMoveCloseListener(true);
		}
		else{
			enableMoveCloseListener(false);
		}
		
		horizontalScrollTab.selectIndex(index);
		// Updated before loading, so a pending answer for the previous tab fails the index check
		// in loadYouhuiquan and is dropped.
		currentTabIndex=index;
		
		youhuiquanListView=viewListList.get(currentTabIndex);
		pageSearch=null;
		loadYouhuiquan(true);
		
		currentTitle=horizontalScrollTab.getItemTitle(currentTabIndex);
	}

}
