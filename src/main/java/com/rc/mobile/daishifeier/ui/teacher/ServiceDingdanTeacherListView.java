/*
 * Shows a teacher's service orders as a swipe list with swiping turned off. Each row carries an
 * image, a status, an order number, a name, a price, a time and a detail button. listData is
 * shared with the inner adapter and changed only through loadAllData and addData, which also
 * refresh the last-updated label. Pull gestures, row taps and detail-button taps are forwarded to
 * the listener. The list itself handles detail clicks, recovering the row from the position stored
 * in the button's tag.
 */
package com.rc.mobile.daishifeier.ui.teacher;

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

public class ServiceDingdanTeacherListView extends SwipeListView implements AdapterView.OnItemClickListener,
		View.OnClickListener{
	private Context context;
	private List<ServiceDingdanOut> listData = new ArrayList<ServiceDingdanOut>();
	private ServiceDingdanListViewDataAdapter dataAdapter;
	private PullToRefreshListViewNormal pullToRefreshListViewNormal;
	/**
	 * May stay null; every callback and click path checks it before use.
	 */
	public ServiceDingdanTeacherListViewListener serviceListViewListener = null;
	public int screenWidth = 0;
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	
	@SuppressLint("NewApi")
	public ServiceDingdanTeacherListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	public ServiceDingdanTeacherListView(Context context) {
		super(context);
		initViews(context);
	}
	public ServiceDingdanTeacherListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Returns the container instead of adding it to a parent, so the caller must place it and set
	 * its layout parameters. Both pull handlers mark completion immediately after notifying the
	 * listener, and results are expected later through loadAllData or addData.
	 */
	public PullToRefreshListViewNormal createPushRefresh() {
		// Static field shared by every PullToRefreshListViewNormal; it is assigned right before
		// this container is constructed, and a later call from another list replaces it.
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return ServiceDingdanTeacherListView.this;
			}
		};
		pullToRefreshListViewNormal = new PullToRefreshListViewNormal(context);
		pullToRefreshListViewNormal.setPullRefreshEnabled(true);
		pullToRefreshListViewNormal.setPullLoadEnabled(true);
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);
		pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (serviceListViewListener != null) {
						serviceListViewListener.onServiceDingdanListViewRefresh();
					}
					refreshView.onPullDownRefreshComplete();
				}
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (serviceListViewListener != null) {
						serviceListViewListener.onServiceDingdanListViewLoadMore();
					}
					refreshView.onPullUpRefreshComplete();
				}
			});
		return pullToRefreshListViewNormal;
	}

	/**
	 * Updates the container's label with the current time in hour, minute and second units; it is
	 * a no-op if createPushRefresh was never called.
	 */
	private void updateRefreshDate() {
		if (pullToRefreshListViewNormal != null) {
			SimpleDateFormat format = new SimpleDateFormat("HH点mm分ss秒");
			pullToRefreshListViewNormal.setLastUpdatedLabel(format
					.format(new Date()));
		}
	}
	private void initViews(Context context) {
		this.context = context;
		this.enableSwipeMove = false;
		// Height 0 removes the dividers entirely.
		this.setDividerHeight(0);
		this.dataAdapter = new ServiceDingdanListViewDataAdapter(context, R.layout.common_servicedingdan_teacher_item);
		this.setAdapter(dataAdapter);
		this.setOnItemClickListener(this);
	}
    /**
     * Replaces all rows with a copy of the given elements and stamps the refresh label. A null
     * argument throws a NullPointerException from addAll after the old rows were already cleared.
     */
    public void loadAllData(List<ServiceDingdanOut> listData) {
    	this.listData.clear();
    	this.listData.addAll(listData);
    	dataAdapter.notifyDataSetChanged();
    	updateRefreshDate();
    }
    /**
     * Appends without clearing, so repeated pages duplicate rows, and it refreshes the label.
     */
    public void addData(List<ServiceDingdanOut> listData) {
    	this.listData.addAll(listData);
    	dataAdapter.notifyDataSetChanged();
    	updateRefreshDate();
    	UIUtil.sendScroll(this, 10);
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (serviceListViewListener != null) {
			// position indexes listData directly.
			serviceListViewListener.onServiceDingdanListViewItemClick(listData.get(position));
		}
	}

	public interface ServiceDingdanTeacherListViewListener {
		public void onServiceDingdanListViewLoadMore();
		public void onServiceDingdanListViewRefresh();
		public void onServiceDingdanListViewItemClick(ServiceDingdanOut serviceDingdanOut);
		public void onItemClickDeleteButton(ServiceDingdanOut serviceDingdanOut);
		public void onServiceDingdanListViewDetail(ServiceDingdanOut serviceDingdanOut);
	}
	
	/**
	 * Inner class, so it reads the enclosing listData, uses the shared image loader and registers
	 * the enclosing view as the detail click handler.
	 */
	public class ServiceDingdanListViewDataAdapter extends BaseAdapter {
		private int resourceId;
		
		public ServiceDingdanListViewDataAdapter(Context context, int textViewResourceId) {
			super();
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
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecentViewHolder holder;
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new RecentViewHolder(); 
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(holder);
				holder.imgviDelete = (ImageView)convertView.findViewById(R.id.imgvi_delete);
				holder.imgviService = (ImageView)convertView.findViewById(R.id.imgvi_serviceimage);
				holder.txtviStatus = (TextView)convertView.findViewById(R.id.txtvi_dingdanstatus);
				holder.txtviNumber = (TextView)convertView.findViewById(R.id.txtvi_dingdannumber);
				holder.txtviName = (TextView)convertView.findViewById(R.id.txtvi_servicename);
				holder.txtviPrice = (TextView)convertView.findViewById(R.id.txtvi_servicejiage);
				holder.txtviTime = (TextView)convertView.findViewById(R.id.txtvi_dingdan_time);
				holder.btnDetail = (Button)convertView.findViewById(R.id.btn_service_detail);
			}
	        else {
	        	holder = (RecentViewHolder) convertView.getTag();
	        }
			ServiceDingdanOut serviceDingdanOut = listData.get(position);
			// Set on every bind because recycled rows reuse the same ImageView for a different
			// order.
			holder.imgviService.setTag(serviceDingdanOut.getFuwuid());
			imageUtil.downloadImage(holder.imgviService, serviceDingdanOut.getFuwuid(), serviceDingdanOut.getServiceImage());
			// 0 shows 待服务; any other value shows 已完成.
			if(serviceDingdanOut.getShifouyifuwu()==0){
				holder.txtviStatus.setText("待服务");
			}else{
				holder.txtviStatus.setText("已完成");
			}
			holder.txtviNumber.setText("订单号:"+serviceDingdanOut.getDingdannumber());
			holder.txtviName.setText(serviceDingdanOut.getFuwumingcheng());
			// The amount is placed between a currency prefix and a unit suffix; for example 25
			// becomes ￥:25元.
			holder.txtviPrice.setText("￥:"+serviceDingdanOut.getDingdanjine()+"元");
			holder.txtviTime.setText(serviceDingdanOut.getCreatetime());
			// the row position is read back in onClick
			holder.btnDetail.setTag(position+"");
			// The tag is rewritten on each bind, so a recycled button always carries its current
			// row's position rather than the one it was first created for.
			holder.btnDetail.setOnClickListener(ServiceDingdanTeacherListView.this);
			return convertView;
		}
		class RecentViewHolder {
			ImageView imgviDelete,imgviService;
			TextView txtviNumber,txtviName,txtviPrice,txtviStatus,txtviTime;
			Button btnDetail;
		}
	}
	/**
	 * Only detail buttons are given this listener, so every click lands here with a tag holding a
	 * position as text.
	 */
	@Override
	public void onClick(View v) {
		// The string tag is parsed back to an index; for example tag "3" selects listData.get(3).
		int position = Integer.parseInt(v.getTag().toString());
		ServiceDingdanOut serviceDingdanOut = listData.get(position);
		if (serviceListViewListener != null) {
			serviceListViewListener.onServiceDingdanListViewDetail(serviceDingdanOut);
		}
	}
}
