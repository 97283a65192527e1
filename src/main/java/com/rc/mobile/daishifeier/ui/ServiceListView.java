/*
 * Shows ServiceItemOut entries in two columns built on a single list, where row p holds items 2p
 * and 2p+1. loadAllData and addData fill listData, which the inner adapter reads, and they restamp
 * the pull-to-refresh label once createPushRefresh has added the refresh container to a given
 * LinearLayout. Each cell's button is tagged with its item's objid; onClick looks that id up in
 * listData and forwards the matching item to the listener. screenWidth sets the cell height and
 * must be set before rows are inflated.
 */
package com.rc.mobile.daishifeier.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.ServiceItemOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceListView extends SwipeListView implements AdapterView.OnItemClickListener,View.OnClickListener{
	private Context context;
	private PullToRefreshListViewNormal pullToRefreshListViewNormal;
	private List<ServiceItemOut> listData = new ArrayList<ServiceItemOut>();
	private ServiceListViewDataAdapter dataAdapter;
	/**
	 * Receives refresh, load-more and cell clicks; every call is skipped while this is null.
	 */
	public ServiceListViewListener serviceListViewListener = null;
	/**
	 * Cell height is half of this value, so 0 gives cells of zero height.
	 */
	public int screenWidth = 0;
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	

	public ServiceListView(Context context) {
		super(context);
		initViews(context);
	}
	public ServiceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public ServiceListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	/**
	 * The refresh view fills parentLayout. The static normalListener is set
	 * first and is shared by all instances.
	 */
	public void createPushRefresh(LinearLayout parentLayout){
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return ServiceListView.this;
			}
		};
		pullToRefreshListViewNormal = new PullToRefreshListViewNormal(context);
		pullToRefreshListViewNormal.setPullRefreshEnabled(true);// 设置是否可以下拉刷新
		pullToRefreshListViewNormal.setPullLoadEnabled(true);// 设置是否可以上拉刷新
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);// 设置是否开启自动加载更多(上拉到底部自动加载更多)
		//设置刷新监听器
		pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//刷新
				//更新数据
				if (serviceListViewListener != null) {
					serviceListViewListener.onServiceListViewRefresh();
				}
				// Completion is signalled as soon as the listener returns, not when new data
				// arrives.
				refreshView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//加载更多
				//更新数据
				if (serviceListViewListener != null) {
					serviceListViewListener.onServiceListViewLoadMore();
				}
				refreshView.onPullUpRefreshComplete();
			}
		});
		// The refresh container fills the parent, and this list is shown inside it.
		pullToRefreshListViewNormal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		parentLayout.addView(pullToRefreshListViewNormal);
	}
	
	private void updateRefreshDate(){
		if (pullToRefreshListViewNormal != null) {
			// A time of 09:30:00 gives "09点30分00秒".
			SimpleDateFormat format = new SimpleDateFormat("HH点mm分ss秒");
			pullToRefreshListViewNormal.setLastUpdatedLabel(format.format(new Date()));
		}
	}
	
	
	private void initViews(Context context){
		this.context = context;
		// Clears the inherited enableSwipeMove flag.
		enableSwipeMove = false;
		setDividerHeight(0);
		// The adapter stays bound for the view's life; data changes go through listData.
		dataAdapter = new ServiceListViewDataAdapter(context, R.layout.common_service_item_layout);
		setAdapter(dataAdapter);
		setOnItemClickListener(this);
	}
	
	public void loadAllData(List<ServiceItemOut> listData){
		this.listData.clear();
		// Element references are copied into this view's own list; a null argument throws
		// NullPointerException.
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
		
		updateRefreshDate();
	}
	public void addData(List<ServiceItemOut> listData){
		// Appended items fill any half-empty last row first, because pairing is recomputed from
		// listData on every bind.
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
		
		updateRefreshDate();
		
		UIUtil.sendScroll(this, 10);
	}
	
	public class ServiceListViewDataAdapter extends BaseAdapter {
		private int resourceId;

		public ServiceListViewDataAdapter(Context context, int textViewResourceId) {
			resourceId = textViewResourceId;
		}
		@Override
		public int getCount() {
			// 每行显示两个条目
			return 
					listData.size() / 2 * 2 < listData.size() ? 
							listData.size() / 2 + 1 : listData.size() / 2; 
		}
		@Override
		public Object getItem(int position) {
			// Returns only the left item of the row; the right item is not reachable through this
			// method.
			return listData.get(position * 2);
		}
		@Override
		public long getItemId(int position) {
			// The id is the row index, not an index into listData.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecentViewHolder viewHolder;
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewHolder = new RecentViewHolder();
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(viewHolder);
				viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_layout);
				viewHolder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.right_layout);
				
				// Both cells take weight 1 so they share the row width, and each is screenWidth/2
				// pixels high; a screenWidth of 720 gives 360-pixel-high cells.
				LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth/2, 1f);
				// Margins of 3 on each inner side and 5 on each outer side leave a 6-pixel gap
				// between the cells and 5 pixels at each edge.
				paramsLeft.setMargins(5, 5, 3, 0);
				LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth/2, 1f);
				paramsRight.setMargins(3, 5, 5, 0);
				viewHolder.leftLayout.setLayoutParams(paramsLeft);
				viewHolder.rightLayout.setLayoutParams(paramsRight);
				
				viewHolder.imgviLeft = (Button) convertView.findViewById(R.id.imgvi_left);
				viewHolder.imgviRight = (Button) convertView.findViewById(R.id.imgvi_right);
				
				viewHolder.txtviLeft1 = (TextView) convertView.findViewById(R.id.txtvi_left_1);
				viewHolder.txtviRight1 = (TextView) convertView.findViewById(R.id.txtvi_right_1);
				
				viewHolder.txtviLeft2 = (TextView) convertView.findViewById(R.id.txtvi_left_2);
				viewHolder.txtviRight2 = (TextView) convertView.findViewById(R.id.txtvi_right_2);
				
			}else {
				viewHolder = (RecentViewHolder) convertView.getTag();
			}
			
			
			// Row p always has a left item at index 2p, since getCount only creates rows that hold
			// at least one item.
			ServiceItemOut serviceItemOut = listData.get(position * 2);
			// The click handler is this view, reassigned on every bind; it identifies the item by
			// the tag, not by row position.
			viewHolder.imgviLeft.setOnClickListener(ServiceListView.this);
			viewHolder.imgviRight.setOnClickListener(ServiceListView.this);
			// The tag holds the objid, which onClick passes to findEntityById.
			viewHolder.imgviLeft.setTag(serviceItemOut.getObjid());
			
			imageUtil.downloadImage(viewHolder.imgviLeft, serviceItemOut.getObjid(), serviceItemOut.getFuwutupian());
			
			viewHolder.txtviLeft1.setText(serviceItemOut.getServicename());
			viewHolder.txtviRight1.setText("￥" + serviceItemOut.getDianmianjiage());
			
			// The right cell exists only when index 2p+1 is in range; with 5 items, row 2 has only
			// index 4.
			if (position * 2 + 1 < listData.size()) {
				ServiceItemOut serviceItemOut2 = listData.get(position * 2 + 1);
				
				viewHolder.rightLayout.setVisibility(RelativeLayout.VISIBLE);
				
				viewHolder.txtviLeft2.setText(serviceItemOut2.getServicename());
				viewHolder.txtviRight2.setText("￥" + serviceItemOut2.getDianmianjiage());
				
				viewHolder.imgviRight.setTag(serviceItemOut2.getObjid());
				
				imageUtil.downloadImage(viewHolder.imgviRight, serviceItemOut2.getObjid(), serviceItemOut2.getFuwutupian());
			}else {
				// INVISIBLE rather than GONE keeps the empty cell's space, so a lone left cell
				// still takes half the row.
				viewHolder.rightLayout.setVisibility(RelativeLayout.INVISIBLE);
			}
			
			return convertView;
		}
		/**
		 * Caches the child views of one two-cell row so lookups run only when the row is inflated.
		 */
		class RecentViewHolder {
			RelativeLayout leftLayout;
			RelativeLayout rightLayout;
			Button imgviLeft;
			Button imgviRight;
			TextView txtviLeft1;
			TextView txtviRight1;
			TextView txtviLeft2;
			TextView txtviRight2;
		}
	}
	
	
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	/**
	 * Linear search that returns the first item with an equal objid, or null when none matches.
	 */
	private ServiceItemOut findEntityById( String objid){
		ServiceItemOut tmp = null;
		for (ServiceItemOut entity : listData) {
			if (entity.getObjid().equals(objid)){
				tmp = entity;
				break;
			}
		}
		return tmp;
	}
	
	@Override
	public void onClick(View v) {
		ServiceItemOut serviceItemOut = findEntityById(v.getTag().toString());
		// A null item, meaning no entry in listData has the tagged objid, is ignored along with a
		// missing listener.
		if (serviceListViewListener != null && serviceItemOut != null) {
			serviceListViewListener.onServiceListViewItemClick(serviceItemOut);
		}
	}
	/**
	 * Each callback that takes an argument receives the item from the cell that was clicked.
	 */
	public interface ServiceListViewListener{
		//条目点击
		public void onServiceListViewItemClick(ServiceItemOut serviceItemOut);
		//下拉刷新
		void onServiceListViewRefresh();
		//上拉加载更多
		void onServiceListViewLoadMore();
		//点击删除
		void onItemClickServiceDeleteButton(ServiceItemOut serviceItemOut);
	}
}
