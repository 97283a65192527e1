/*
 * Runs the points mall screen, which switches among three pull-to-refresh lists: redeemable
 * products, redemption history and points detail. Each list has its own container, list view,
 * listener and Page cursor. The tab bar's callback hides every container, shows the chosen one,
 * clears its cursor and reloads it. Refresh and load-more events from each list call that tab's
 * loader, which passes the stored cursor to settingBo and saves the returned page for the next
 * call. A refresh replaces the list contents, while load-more appends to them.
 */
package com.rc.mobile.daishifeier;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.model.JifenProductOut;
import com.rc.mobile.daishifeier.model.JifenmingxiOut;
import com.rc.mobile.daishifeier.ui.FristTabEntity;
import com.rc.mobile.daishifeier.ui.FristTabLinearLayout;
import com.rc.mobile.daishifeier.ui.JifenDuihuanListView;
import com.rc.mobile.daishifeier.ui.JifenMingxiListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class JifenActivity extends BaseActivity {
	
	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;//标题
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;//返回
	@InjectView(id=R.id.activity_jifen_firsttab)
	private FristTabLinearLayout fristTabLinearLayout;
	@InjectView(id=R.id.product_container)
	private LinearLayout productContainer;
	@InjectView(id=R.id.duihuan_container)
	private LinearLayout duihuanContainer;
	@InjectView(id=R.id.jifen_container)
	private LinearLayout jifenContainer;
	
	/**
	 * One list view per tab. The two product lists share a class and differ only in the display
	 * flags their loaders set.
	 */
	private JifenDuihuanListView jifenListViewLing;
	private JifenDuihuanListView jifenListViewHas;
	private JifenMingxiListView jifenListViewMingxi;
	
	/**
	 * Paging cursors, one per tab. Every refresh path sets its cursor to null before reloading,
	 * and each loader overwrites its cursor with the page from the result, so the next load-more
	 * passes that page back.
	 */
	private Page pageProduct;
	private Page pageHistory;
	private Page pageMingxi;
	
	/**
	 * Records which tab is showing and is set in the tab callback; the default 0 matches the tab
	 * shown at startup.
	 */
	private int dataDisplayType=0;//0.可领取的产品,1，已领取，2，积分明细
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifenduihuan);
		
		// 设置标题
		txtTitle.setText("积分商城");

		// 设置返回事件
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(JifenActivity.this);
				finish();
			}
		});
		
		//设置滑动关闭
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		jifenListViewLing=new JifenDuihuanListView(this);
		jifenListViewHas=new JifenDuihuanListView(this);
		jifenListViewMingxi=new JifenMingxiListView(this);
		
		jifenListViewLing.createPushRefresh(productContainer);
		jifenListViewHas.createPushRefresh(duihuanContainer);
		jifenListViewMingxi.createPushRefresh(jifenContainer);
		
		jifenListViewLing.screenWidth=MobileUtil.getWindowWeight(this);
		jifenListViewHas.screenWidth=MobileUtil.getWindowWeight(this);
		jifenListViewMingxi.screenWidth=MobileUtil.getWindowWeight(this);
		
		// Each list gets its own listener, so its refresh and load-more events reach the loader
		// and cursor of its own tab.
		jifenListViewLing.duihuanProductListViewListener=productListListener;
		jifenListViewHas.duihuanProductListViewListener=historyListListener;
		jifenListViewMingxi.jifenmingxiListViewListener=mingxiListener;
		
		//设置第一个tab的类型触发
		fristTabLinearLayout.callbackMethod = new CallbackMethod("callback") {
			public void callback(FristTabEntity data) {
				productContainer.setVisibility(View.GONE);
				duihuanContainer.setVisibility(View.GONE);
				jifenContainer.setVisibility(View.GONE);
				
				if("ling".equals(data.objid)){
					dataDisplayType=0;
					productContainer.setVisibility(View.VISIBLE);
					
					//支持分页初始化
					pageProduct=null;
					loadLingquData(true);
				}
				if("has".equals(data.objid)){
					dataDisplayType=1;
					duihuanContainer.setVisibility(View.VISIBLE);
					
					//支持分页初始化
					pageHistory=null;
					loadHasLingData(true);
				}
				if("mingxi".equals(data.objid)){
					dataDisplayType=2;
					jifenContainer.setVisibility(View.VISIBLE);
					
					//支持分页初始化
					pageMingxi=null;
					loadJifenmingxiData(true);
				}
			};
		};
		
		// Startup shows the redeemable tab directly. pageProduct is still null here, so this first
		// load starts from the same cursor a refresh would use.
		loadFirstTabData();
		productContainer.setVisibility(View.VISIBLE);
		loadLingquData(true);
	}
	
	/**
	 * Builds the three tabs in display order. The objid strings must match the ones tested in the
	 * tab callback, or choosing that tab shows nothing.
	 */
	private void loadFirstTabData(){
		List<FristTabEntity> listData=new ArrayList<FristTabEntity>();
		
		// 加载第一个tab
		FristTabEntity entity = new FristTabEntity();
		entity.objid = "ling";
		entity.name="积分兑换";
		entity.drawableIdNormal=R.drawable.activity_jifen_normal;
		entity.drawableIdSelect=R.drawable.activity_jifen_select;
		listData.add(entity);
		
		entity = new FristTabEntity();
		entity.objid = "has";
		entity.name="兑换历史";
		entity.drawableIdNormal=R.drawable.activity_jifenhistory_normal;
		entity.drawableIdSelect=R.drawable.activity_jifenhistory_select;
		listData.add(entity);
		
		entity = new FristTabEntity();
		entity.objid = "mingxi";
		entity.name="积分明细";
		entity.drawableIdNormal=R.drawable.activity_jifenmingxi_normal;
		entity.drawableIdSelect=R.drawable.activity_jifenmingxi_select;
		listData.add(entity);
		
		fristTabLinearLayout.loadDatas(listData);
	}
	
	/**
	 * For the redeemable list, only the redeem button and the refresh and load-more events do
	 * anything.
	 */
	JifenDuihuanListView.JifenProductListViewListener productListListener=new JifenDuihuanListView.JifenProductListViewListener() {
		
		@Override
		public void onJifenProductListViewItemClick(JifenProductOut data) {
			
		}
		
		@Override
		public void onJifenProductDuihuanClick(JifenProductOut data) {
			onDuihuan(data);
		}
		
		@Override
		public void onItemClickDeleteButton(JifenProductOut data) {
			
		}
		
		@Override
		public void onDuihuanProductListViewRefresh() {
			pageProduct=null;
			loadLingquData(true);
		}
		
		@Override
		public void onDuihuanProductListViewLoadMore() {
			loadLingquData(false);
		}
	};
	
	/**
	 * For the history list, only refresh and load-more are handled; there is no redeem action.
	 */
	JifenDuihuanListView.JifenProductListViewListener historyListListener=new JifenDuihuanListView.JifenProductListViewListener() {
		
		@Override
		public void onJifenProductListViewItemClick(JifenProductOut data) {
			
		}
		
		@Override
		public void onJifenProductDuihuanClick(JifenProductOut data) {
			
		}
		
		@Override
		public void onItemClickDeleteButton(JifenProductOut data) {
			
		}
		
		@Override
		public void onDuihuanProductListViewRefresh() {
			pageHistory=null;
			loadHasLingData(true);
		}
		
		@Override
		public void onDuihuanProductListViewLoadMore() {
			loadHasLingData(false);
		}
	};
	
	JifenMingxiListView.JifenmingxiListViewListener mingxiListener=new JifenMingxiListView.JifenmingxiListViewListener() {
		
		@Override
		public void onJifenMingxiListViewRefresh() {
			pageMingxi=null;
			loadJifenmingxiData(true);
		}
		
		@Override
		public void onJifenMingxiListViewLoadMore() {
			loadJifenmingxiData(false);
		}
		
		@Override
		public void onJifenmingxiListViewItemClick(JifenmingxiOut data) {
			
		}
		
		@Override
		public void onItemClickDeleteButton(JifenmingxiOut data) {
			
		}
	};
	
	/**
	 * Sends a redemption request for the product's objid through settingBo. The result flag passed
	 * to the callback is not acted on, and the list is not reloaded afterwards.
	 */
	private void onDuihuan(JifenProductOut data){
		settingBo.jifenduihuan(data.getObjid(), new CallbackMethod("callback") {
			public void callback(boolean result) {
				
			};
		});
	}
	
	
	/**
	 * 加载积分可领取的信息
	 * @param refresh
	 */
	private void loadLingquData(final boolean refresh){
		// Turns on showjifenduihuanbutton and showjiage for this list on every load, before the
		// request is made.
		jifenListViewLing.showjifenduihuanbutton=true;
		jifenListViewLing.showjiage=true;
		
		settingBo.jifenProductList(pageProduct, new CallbackMethod("callback") {
			public void callback(List<JifenProductOut> listData,Page page) {
				// The returned page is stored even when listData is null; in that case the list
				// view keeps its current rows.
				pageProduct=page;
				
				if (listData != null) {
					// When refresh is true, loadAllData replaces all rows; when it is false,
					// addData appends the new page after the existing rows.
					if (refresh) {
						jifenListViewLing.loadAllData(listData);
					}else {
						jifenListViewLing.addData(listData);
					}
				}
			};
		});
	}
	
	/**
	 * 加载积分已经兑换的信息
	 * @param refresh
	 */
	private void loadHasLingData(final boolean refresh){
		// Both flags are off for the history list, unlike the redeemable list that uses the same
		// view class.
		jifenListViewHas.showjifenduihuanbutton=false;
		jifenListViewHas.showjiage=false;
		
		settingBo.jifenduihuanList(pageHistory, new CallbackMethod("callback") {
			public void callback(List<JifenProductOut> listData,Page page) {
				pageHistory=page;
				
				if (listData != null) {
					if (refresh) {
						jifenListViewHas.loadAllData(listData);
					}else {
						jifenListViewHas.addData(listData);
					}
				}
			};
		});
	}
	
	/**
	 * 加载积分明细信息
	 * @param refresh
	 */
	private void loadJifenmingxiData(final boolean refresh){
		// Uses the same cursor handling and refresh-or-append choice as the two product loaders,
		// applied to the points detail list.
		settingBo.jifenmingxiList(pageMingxi, new CallbackMethod("callback") {
			public void callback(List<JifenmingxiOut> listData,Page page) {
				pageMingxi=page;
				
				if (listData != null) {
					if (refresh) {
						jifenListViewMingxi.loadAllData(listData);
					}else {
						jifenListViewMingxi.addData(listData);
					}
				}
			};
		});
	}
}
