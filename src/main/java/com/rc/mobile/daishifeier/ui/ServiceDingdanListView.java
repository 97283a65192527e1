/*
 * Displays ServiceDingdanOut orders, one per row, with a status label and action buttons chosen
 * from each order's flags. Data enters through loadAllData, which replaces the contents, or
 * addData, which appends; both write into listData, which the inner adapter reads directly.
 * createPushRefresh wraps this list in a pull-to-refresh container whose pull gestures call the
 * listener, and the container's last-updated label is restamped on each load. Buttons carry their
 * row position as a string tag, which the click handlers parse back into an index into listData.
 * Every outgoing event goes to serviceListViewListener and is dropped while it is null.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.ServiceDingdanOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceDingdanListView extends SwipeListView implements AdapterView.OnItemClickListener{
	private Context context;
	private PullToRefreshListViewNormal pullToRefreshListViewNormal;
	/**
	 * The adapter reads this list directly, so every change must be followed by
	 * notifyDataSetChanged, as loadAllData and addData do.
	 */
	private List<ServiceDingdanOut> listData = new ArrayList<ServiceDingdanOut>();
	private ServiceDingdanListViewDataAdapter dataAdapter;
	public ServiceDingdanListViewListener serviceListViewListener = null;
	public int screenWidth = 0;
	/**
	 * Read only when a row view is first inflated; recycled rows keep the delete-icon visibility
	 * they were created with.
	 */
	public boolean showDeleteImageButton = false;
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();

	public ServiceDingdanListView(Context context) {
		super(context);
		initViews(context);
	}
	public ServiceDingdanListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public ServiceDingdanListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	/**
	 * The returned container is not attached to any parent; the caller adds it to a layout. Until
	 * this runs, updateRefreshDate does nothing.
	 */
	public PullToRefreshListViewNormal createPushRefresh(){
		// The static listener is assigned before the container is constructed and hands back this
		// list; because it is static, a later call from any instance replaces it.
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return ServiceDingdanListView.this;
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
					serviceListViewListener.onServiceDingdanListViewRefresh();
				}
				// Completion is signalled as soon as the listener call returns; anything it
				// fetches later arrives through loadAllData or addData.
				refreshView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//加载更多
				//更新数据
				if (serviceListViewListener != null) {
					serviceListViewListener.onServiceDingdanListViewLoadMore();
				}
				refreshView.onPullUpRefreshComplete();
			}
		});
		
		return pullToRefreshListViewNormal;
	}
	
	private void updateRefreshDate(){
		if (pullToRefreshListViewNormal != null) {
			// At 14:05:09 the label reads "14点05分09秒". A new formatter is built on each call.
			SimpleDateFormat format = new SimpleDateFormat("HH点mm分ss秒");
			pullToRefreshListViewNormal.setLastUpdatedLabel(format.format(new Date()));
		}
	}
	
	
	private void initViews(Context context){
		this.context = context;
		// Clears the inherited enableSwipeMove flag before any row is shown.
		enableSwipeMove = false;
		setDividerHeight(0);
		// The adapter is created once per view and stays bound; only listData changes afterwards.
		dataAdapter = new ServiceDingdanListViewDataAdapter(context, R.layout.common_servicedingdan_item);
		setAdapter(dataAdapter);
		setOnItemClickListener(this);
	}
	
	public void loadAllData(List<ServiceDingdanOut> listData){
		// Clearing first means the old rows are gone even if the new list is empty.
		this.listData.clear();
		// Copies the element references, so later changes to the caller's list do not reach this
		// view; a null argument throws NullPointerException.
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
		
		updateRefreshDate();
	}
	public void addData(List<ServiceDingdanOut> listData){
		// Existing rows keep their positions, so position tags already set on their buttons stay
		// valid.
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
		
		updateRefreshDate();
		
		UIUtil.sendScroll(this, 10);
	}
	
	public class ServiceDingdanListViewDataAdapter extends BaseAdapter {
		private int resourceId;

		public ServiceDingdanListViewDataAdapter(Context context, int textViewResourceId) {
			resourceId = textViewResourceId;
		}
		@Override
		public int getCount() {
			return listData.size();
		}
		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The id is the row position, which matches the listData index because each row shows
			// one order.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecentViewHolder viewHolder;
			// Listeners are attached only when a row view is created; they read the position tag
			// at click time, so a recycled view reports whichever order it currently shows.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewHolder = new RecentViewHolder();
				// Inflating with a null parent means the root's layout_* attributes from the XML
				// are not applied.
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(viewHolder);
				
				viewHolder.imgviDelete = (ImageView) convertView.findViewById(R.id.imgvi_delete);
				viewHolder.imgviService = (ImageView) convertView.findViewById(R.id.imgvi_serviceimage);
				viewHolder.txtviStatus = (TextView) convertView.findViewById(R.id.txtvi_dingdanstatus);
				viewHolder.txtviNumber = (TextView) convertView.findViewById(R.id.txtvi_dingdannumber);
				viewHolder.txtviName = (TextView) convertView.findViewById(R.id.txtvi_servicename);
				viewHolder.txtviPrice = (TextView) convertView.findViewById(R.id.txtvi_servicejiage);
				viewHolder.txtviTime = (TextView) convertView.findViewById(R.id.txtvi_dingdan_time);
				
				viewHolder.btnServiceDone = (Button) convertView.findViewById(R.id.btn_servicedone);
				viewHolder.btnServicePingjia = (Button) convertView.findViewById(R.id.btn_servicepingjia);
				viewHolder.btnServiceAgain = (Button) convertView.findViewById(R.id.btn_serviceagin);
				viewHolder.btnServiceDone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickServiceDone(Integer.parseInt(v.getTag().toString()));
					}
				});
				viewHolder.btnServicePingjia.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickServicePingjia(Integer.parseInt(v.getTag().toString()));
					}
				});
				viewHolder.btnServiceAgain.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickServiceBuyAgain(Integer.parseInt(v.getTag().toString()));
					}
				});
				viewHolder.imgviDelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickServiceDelete(Integer.parseInt(v.getTag().toString()));
					}
				});
				
				if (showDeleteImageButton) {
					viewHolder.imgviDelete.setVisibility(ImageView.VISIBLE);
				}else {
					viewHolder.imgviDelete.setVisibility(ImageView.GONE);
				}
				
			}else {
				viewHolder = (RecentViewHolder) convertView.getTag();
			}
			
			// Adapter position maps one-to-one onto listData.
			ServiceDingdanOut serviceDingdanOut = listData.get(position);
			
			
			// The image view is tagged with the order number, the same key passed to
			// downloadImage.
			viewHolder.imgviService.setTag(serviceDingdanOut.getDingdannumber());
			imageUtil.downloadImage(viewHolder.imgviService, serviceDingdanOut.getDingdannumber(), serviceDingdanOut.getServiceImage());
			
			
			// All three buttons are hidden first so a recycled row does not keep buttons from the
			// order it showed before; the branches below turn on only the ones each state needs.
			viewHolder.btnServiceDone.setVisibility(ImageView.GONE);
			viewHolder.btnServicePingjia.setVisibility(ImageView.GONE);
			viewHolder.btnServiceAgain.setVisibility(ImageView.GONE);
			
			// Not served: unpaid and not "moneypay" gives 待支付; otherwise unreviewed gives 待审核, and
			// reviewed gives 待服务 with the done button. Served: not rated gives 待评价 with rate and
			// buy-again; rated and shifouyiwancheng 1 gives 已完成 with buy-again, else 已评价.
			if (serviceDingdanOut.getShifouyifuwu() == 0) {
				//未服务
				//是否已支付
				if (serviceDingdanOut.getShifouyizhifu() == 0 && !"moneypay".equals(serviceDingdanOut.getZhifuleixing())) {
					//显示待支付
					viewHolder.btnServiceDone.setVisibility(ImageView.GONE);
					viewHolder.txtviStatus.setText("待支付");
				}else{
					//是否已审核
					if (serviceDingdanOut.getShifouyishenhe() == 0) {
						//显示待审核
						viewHolder.txtviStatus.setText("待审核");
					}else {
						//显示待服务
						viewHolder.txtviStatus.setText("待服务");
						viewHolder.btnServiceDone.setVisibility(ImageView.VISIBLE);
					}
				}
			}else {
				//已服务
				if (serviceDingdanOut.getShifouyipingjia() == 0) {
					//显示待评价
					viewHolder.txtviStatus.setText("待评价");
					viewHolder.btnServicePingjia.setVisibility(ImageView.VISIBLE);
					viewHolder.btnServiceAgain.setVisibility(ImageView.VISIBLE);
				}else {
					//已评价
					if(serviceDingdanOut.getShifouyiwancheng() == 1){
						//显示已完成
						viewHolder.txtviStatus.setText("已完成");
						viewHolder.btnServiceAgain.setVisibility(ImageView.VISIBLE);
					}else{
						viewHolder.txtviStatus.setText("已评价");
					}
				}
			}
			
			viewHolder.txtviNumber.setText("订单号:" + serviceDingdanOut.getDingdannumber());
			viewHolder.txtviName.setText(serviceDingdanOut.getFuwumingcheng());
			viewHolder.txtviPrice.setText("￥" + serviceDingdanOut.getDingdanjine() + "元");
			viewHolder.txtviTime.setText(serviceDingdanOut.getCreatetime());
			
			
			// Positions are stored as strings and parsed back with Integer.parseInt on click; the
			// row at position 3 gets tag "3", and a click resolves to listData.get(3).
			viewHolder.btnServiceDone.setTag(position+"");
			viewHolder.btnServicePingjia.setTag(position+"");
			viewHolder.btnServiceAgain.setTag(position+"");
			viewHolder.imgviDelete.setTag(position+"");
			
			return convertView;
		}
		/**
		 * Caches the child views of one row so findViewById runs only when the row is inflated.
		 */
		class RecentViewHolder {
			ImageView imgviDelete;
			ImageView imgviService;
			TextView txtviStatus;
			TextView txtviNumber;
			TextView txtviName;
			TextView txtviPrice;
			TextView txtviTime;
			
			Button btnServiceDone;
			Button btnServicePingjia;
			Button btnServiceAgain;
		}
	}
	
	
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (serviceListViewListener != null) {
			// The ListView position indexes listData directly because the adapter has no header
			// rows.
			serviceListViewListener.onServiceDingdanListViewItemClick(listData.get(position));
		}
	}
	//点击完成
	private void onClickServiceDone(int position){
		if (serviceListViewListener != null) {
			serviceListViewListener.onClickServiceDingdanListViewDone(listData.get(position));
		}
	}
	//点击评价
	private void onClickServicePingjia(int position){
		if (serviceListViewListener != null) {
			serviceListViewListener.onClickServiceDingdanListViewPingjia(listData.get(position));
		}
	}
	//再次购买
	private void onClickServiceBuyAgain(int position){
		if (serviceListViewListener != null) {
			serviceListViewListener.onClickServiceDingdanListViewBuyAgain(listData.get(position));
		}
	}
	//删除
	private void onClickServiceDelete(int position){
		if (serviceListViewListener != null) {
			serviceListViewListener.onItemClickDeleteButton(listData.get(position));
		}
	}
	/**
	 * Each callback that takes an argument receives the order object from the row where the event
	 * happened.
	 */
	public interface ServiceDingdanListViewListener{
		//完成
		public void onClickServiceDingdanListViewDone(ServiceDingdanOut serviceDingdanOut);
		//评价
		public void onClickServiceDingdanListViewPingjia(ServiceDingdanOut serviceDingdanOut);
		//再次购买
		public void onClickServiceDingdanListViewBuyAgain(ServiceDingdanOut serviceDingdanOut);
		//条目点击
		public void onServiceDingdanListViewItemClick(ServiceDingdanOut serviceDingdanOut);
		//下拉刷新
		void onServiceDingdanListViewRefresh();
		//上拉加载更多
		void onServiceDingdanListViewLoadMore();
		//点击删除
		void onItemClickDeleteButton(ServiceDingdanOut serviceDingdanOut);
	}
}
