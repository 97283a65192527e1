/*
 * Shows a teacher's service orders in three tabs, each a pull-to-refresh list inside a ViewPager.
 * Tapping a tab calls setCurrentItem, and swiping calls onPageSelected directly; both paths end in
 * onPageSelected. That method switches currentTabIndex and serviceDingdanListView, resets the
 * paging cursor and reloads. loadServiceDingdan reads this shared state. Its callback writes the
 * cursor and the list data only while the same tab is still selected.
 */
package com.rc.mobile.daishifeier.teacher;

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
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.ServicDingdanDetailActivity;
import com.rc.mobile.daishifeier.model.ServiceDingdanOut;
import com.rc.mobile.daishifeier.ui.teacher.ServiceDingdanTeacherListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.HorizontalScrollTab;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceDingdanTeacherActivity extends BaseActivity implements HorizontalScrollTab.HorizontalScrollTabListener, ViewPager.OnPageChangeListener
{

	@InjectView(id = R.id.activity_servicedingdan_tab)
	private HorizontalScrollTab horizontalScrollTab;

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;

	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;

	@InjectView(id = R.id.vp_activity_content)
	private ViewPager viewPager;

	/**
	 * Title of the selected tab; it starts as the first title and is refreshed in onPageSelected.
	 */
	public String currentTitle = "待服务";
	private int currentTabIndex = 0;
	/**
	 * A single paging cursor shared by all tabs. It is reset to null on each refresh and each tab
	 * switch, so it always belongs to the current tab.
	 */
	private Page pageSearch = null;
	/**
	 * Parallel to viewListList: index i holds the pager page for tab i, and viewListList holds the
	 * list wrapper that fills it.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	private ArrayList<ServiceDingdanTeacherListView> viewListList = new ArrayList<ServiceDingdanTeacherListView>();
	/**
	 * The list that receives results; it is kept equal to viewListList.get(currentTabIndex).
	 */
	private ServiceDingdanTeacherListView serviceDingdanListView;

	@Override
	public void onSelectHorizontalScrollTab(int tabIndex)
	{
		// ViewPager reports onPageSelected only when the page actually changes, so tapping the tab
		// that is already selected triggers no reload.
		viewPager.setCurrentItem(tabIndex);
	}// onSelectHorizontalScrollTab

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_dingdan);
		txtTitle.setText("服务订单");
		imgviBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MobileUtil.hideInputWindow(ServiceDingdanTeacherActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		horizontalScrollTab.tabtype = 1;
		horizontalScrollTab.horizontalScrollTabListener = this;

		List<String> listTitles = new ArrayList<String>();
		listTitles.add("待服务");
		listTitles.add("已完成");
		listTitles.add("全部");
		horizontalScrollTab.initTabs(this, listTitles);

		// Three pages, matching the three titles above; adding a tab means changing both.
		for (int i = 0; i < 3; i++)
		{
			ServiceDingdanTeacherListView listview = new ServiceDingdanTeacherListView(this);
			listview.screenWidth = MobileUtil.getWindowWeight(this);
			listview.serviceListViewListener = serviceListViewListener;
			PullToRefreshListViewNormal pullToRefreshListViewNormal = listview.createPushRefresh();

			viewListList.add(listview);
			viewList.add(pullToRefreshListViewNormal);
		}
		// Setting the adapter does not report page 0 through onPageSelected, so the first list is
		// chosen and loaded here by hand.
		serviceDingdanListView = viewListList.get(0);

		viewPager.setAdapter(new TabViewpagerAdapter(viewList));// 设置viewPager适配器
		viewPager.setOnPageChangeListener(this);// 设置viewPager事件

		loadServiceDingdan(true);
	}

	private ServiceDingdanTeacherListView.ServiceDingdanTeacherListViewListener serviceListViewListener = new ServiceDingdanTeacherListView.ServiceDingdanTeacherListViewListener()
	{
		@Override
		public void onServiceDingdanListViewRefresh()
		{
			// A pull-to-refresh restarts from the first page and replaces the list contents.
			pageSearch = null;
			loadServiceDingdan(true);
		}

		@Override
		public void onServiceDingdanListViewLoadMore()
		{
			// Continues from the cursor stored by the last reply and appends to the list.
			loadServiceDingdan(false);
		}

		@Override
		public void onServiceDingdanListViewDetail(ServiceDingdanOut serviceDingdanOut)
		{
			// The item-click and detail paths both open the same detail screen with the order id
			// and isselfdingdan set to false.
			scaleOutSnap = MobileUtil.getScreenShot(ServiceDingdanTeacherActivity.this);
			Intent intent = new Intent(ServiceDingdanTeacherActivity.this, ServicDingdanDetailActivity.class);
			intent.putExtra("dingdanid", serviceDingdanOut.getObjid());
			intent.putExtra("isselfdingdan", false);
			ServiceDingdanTeacherActivity.this.startActivity(intent);
		}

		@Override
		public void onItemClickDeleteButton(ServiceDingdanOut serviceDingdanOut)
		{

		}

		@Override
		public void onServiceDingdanListViewItemClick(ServiceDingdanOut serviceDingdanOut)
		{
			scaleOutSnap = MobileUtil.getScreenShot(ServiceDingdanTeacherActivity.this);
			Intent intent = new Intent(ServiceDingdanTeacherActivity.this, ServicDingdanDetailActivity.class);
			intent.putExtra("dingdanid", serviceDingdanOut.getObjid());
			intent.putExtra("isselfdingdan", false);
			ServiceDingdanTeacherActivity.this.startActivity(intent);
		}
	};

	private void loadServiceDingdan(final boolean refresh)
	{
		// The tab index itself is sent as the filter, so the tab order decides which orders are
		// fetched. A null page requests the first page; otherwise paging continues from the last
		// response. A reply for a tab left meanwhile is dropped.
		final int tabIndex = currentTabIndex;
		meirongServiceBo.searchTeacherDingdanList(tabIndex, pageSearch, new CallbackMethod("callback")
		{
			public void callback(List<ServiceDingdanOut> listData, Page page)
			{
				if (tabIndex != currentTabIndex)
				{
					return;
				}
				// The cursor is stored before the null check, so a reply with a null list still
				// updates pageSearch.
				pageSearch = page;
				if (listData != null)
				{
					if (refresh)
					{
						serviceDingdanListView.loadAllData(listData);
					} else
					{
						serviceDingdanListView.addData(listData);
					}
				}
			}
		});
	}

	@Override
	public void onPageSelected(int position)
	{
		// The move-close listener stays enabled only on the first page and is turned off on pages
		// 1 and 2.
		if (position == 0)
		{
			enableMoveCloseListener(true);
		} else
		{
			enableMoveCloseListener(false);
		}
		horizontalScrollTab.selectIndex(position);
		currentTabIndex = position;
		serviceDingdanListView = viewListList.get(currentTabIndex);
		// Each switch starts the new tab from its first page, and loadAllData replaces whatever
		// that list showed before.
		pageSearch = null;
		loadServiceDingdan(true);

		// Read after currentTabIndex is updated, so the title matches the page just selected.
		currentTitle = horizontalScrollTab.getItemTitle(currentTabIndex);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

}
