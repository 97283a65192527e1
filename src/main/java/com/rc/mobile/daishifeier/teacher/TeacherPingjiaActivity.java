/*
 * Shows a teacher's reviews in three tabs (好评, 中评, 差评), each a separate list page inside a
 * ViewPager. The tab strip and the pager stay in step: a tab tap moves the pager, and
 * onPageSelected selects the tab, sets pingjiatype, currentTabIndex and teacherPingjiaListView,
 * clears pageSearch and loads page one. pageSearch is one cursor shared by all tabs, so it is
 * reset on every tab change and on pull-to-refresh. Replies from the server go to the list of the
 * tab current when the request was sent, or are dropped if that tab was left.
 */
package com.rc.mobile.daishifeier.teacher;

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
import com.rc.mobile.daishifeier.model.teacher.ServicePingjiaOut;
import com.rc.mobile.daishifeier.ui.TeacherPingjiaListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.HorizontalScrollTab;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherPingjiaActivity  extends BaseActivity implements TeacherPingjiaListView.TeacherPingjiaListViewListener,HorizontalScrollTab.HorizontalScrollTabListener,ViewPager.OnPageChangeListener{
	//标题
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	//分页
	@InjectView(id=R.id.activity_servicedingdan_tab)
	private HorizontalScrollTab horizontalScrollTab;
	
	//滚动容器
	@InjectView(id=R.id.vp_activity_content)
	private ViewPager viewPager;
	/**
	 * viewList holds the pull-to-refresh wrappers given to the adapter and viewListList the list
	 * views inside them; index i in both is tab i.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	private ArrayList<TeacherPingjiaListView> viewListList = new ArrayList<TeacherPingjiaListView>();
	private int currentTabIndex = 0;
	/**
	 * Equals the tab index and is sent to the server as the review type.
	 */
	private int pingjiatype = 0;//0:好评 1：中评 2：差评
	private String teacherid = "";
	private String teachername = "";
	//选择的Tab的title
	public String currentTitle = "好评";
	//下一页
	private Page pageSearch = null;
	//当前评价列表
	private TeacherPingjiaListView teacherPingjiaListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meirongteacher_pingjia);
		imgviBack.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(TeacherPingjiaActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		horizontalScrollTab.tabtype=1;
		horizontalScrollTab.horizontalScrollTabListener = this;
		List<String> listTitles = new ArrayList<String>();
		listTitles.add("好评");
		listTitles.add("中评");
		listTitles.add("差评");
		horizontalScrollTab.initTabs(TeacherPingjiaActivity.this, listTitles);
		// Three pages, one per title added above, so page index and tab index match.
		for(int i=0;i<3;i++){
			TeacherPingjiaListView listview = new TeacherPingjiaListView(this);
			listview.screenWidth = MobileUtil.getWindowWeight(this);
			listview.teacherPingjiaListViewListener = this;
			PullToRefreshListViewNormal pullToRefreshListViewNormal = listview.createPushRefresh();
			viewListList.add(listview);
			viewList.add(pullToRefreshListViewNormal);
		}
		teacherPingjiaListView = viewListList.get(0);		
		viewPager.setAdapter(new TabViewpagerAdapter(viewList));
		viewPager.setOnPageChangeListener(this);
		// The caller picks the opening tab through "pingjiatype", 0 when the extra is absent.
		pingjiatype = getIntent().getIntExtra("pingjiatype", 0);
		teacherid = getIntent().getStringExtra("teacherid");
		teachername = getIntent().getStringExtra("teachername");
		// A null or empty name falls back to "我的评价".
		if(teachername!=null&&teachername.length()>0){
			txtTitle.setText(teachername);
		}else{
			txtTitle.setText("我的评价");
		}
		currentTabIndex = pingjiatype;
		horizontalScrollTab.selectIndex(currentTabIndex);
		// With an opening tab of 1 or 2 the page changes here and, as the listener is already set,
		// onPageSelected runs and loads too; for tab 0 no page change happens and only the next
		// line loads.
		viewPager.setCurrentItem(currentTabIndex);		
		loadPingjiaData(true);
	}
	
	
	@Override
    public void onSelectHorizontalScrollTab(int tabIndex) {
    	// Only moves the pager; the tab change itself is handled in onPageSelected.
    	viewPager.setCurrentItem(tabIndex);
    }
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// Swipe-to-close is on only for page 0; on pages 1 and 2 it is off, leaving horizontal
		// swipes to the pager.
		if(position==0){
			enableMoveCloseListener(true);
		}else{
			enableMoveCloseListener(false);
		}
		horizontalScrollTab.selectIndex(position);	
		pingjiatype = position;
		currentTabIndex = position;
		teacherPingjiaListView = viewListList.get(currentTabIndex);
		// The cursor belongs to the tab just left, so it is cleared before asking for page one of
		// the new tab.
		pageSearch=null;
		loadPingjiaData(true);
		currentTitle = horizontalScrollTab.getItemTitle(currentTabIndex);
	}
	
	
	/**
	 * refresh true replaces the list, false appends to it. pageSearch always takes the page the
	 * server returns, even when listData is null. A reply for a tab left meanwhile is dropped.
	 */
	private void loadPingjiaData(final boolean refresh){
		// Captured at call time. Example: a load starts on tab 0 and the user moves to tab 1
		// before the reply; 0 != 1, so the reply neither fills tab 1's list nor moves the cursor.
		final int tabIndex=currentTabIndex;
		meirongServiceBo.searchTeacherPingjiaList(pingjiatype,teacherid,pageSearch,new CallbackMethod("callback") {
			public void callback(List<ServicePingjiaOut> listData,Page page) {
				if(tabIndex!=currentTabIndex){
					return;
				}
				pageSearch=page;
				if(listData!=null){
					if(refresh){
						teacherPingjiaListView.loadAllData(listData);
					}else{
						teacherPingjiaListView.addData(listData);
					}				
				}							
			}
		});
	}

	@Override
	public void onServicePingjiaListViewRefresh() {
		// Pull-to-refresh starts again from the first page and replaces the rows.
		pageSearch=null;
		loadPingjiaData(true);
	}


	@Override
	public void onServicePingjiaListViewLoadMore() {
		// Load-more sends the page stored by the previous reply and appends.
		loadPingjiaData(false);
	}


	@Override
	public void onTeacherPingjiaListViewItemClick(
			ServicePingjiaOut pingjia) {
	}


	@Override
	public void onItemClickDeleteButton(ServicePingjiaOut pingjia) {
	}
	
	


}
