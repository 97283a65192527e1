/*
 * Shows a list of JifenProductOut entries as rows inflated from common_jifenduihuan_item_layout.
 * Each row has a name, a price, a points value, a picture and an exchange button that shows only
 * when showjifenduihuanbutton is true. loadAllData replaces listData and addData appends to it,
 * and the inner adapter reads that list for count, items and binding. createPushRefresh wraps the
 * list in a pull-to-refresh container whose pulls go to duihuanProductListViewListener. Row taps
 * and exchange-button taps also go to that listener, each turned from a row position into a
 * listData entry.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.JifenProductOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JifenDuihuanListView extends SwipeListView implements AdapterView.OnItemClickListener {
	 
	private Context context;
	private List<JifenProductOut> listData = new ArrayList<JifenProductOut>();
	private PullToRefreshListViewNormal pullToRefreshListViewNormal ;
	
	@SuppressLint("NewApi")
	public JifenDuihuanListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}
	public JifenDuihuanListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}
	public JifenDuihuanListView(Context context) {
		super(context);
		this.initViews(context);
	}

	private JifenProductListViewDataAdapter dataAdapter;
	
	public  JifenProductListViewListener duihuanProductListViewListener = null;
	public  int screenWidth = 0;
	
	private   ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	
	/**
	 * Both flags are read when a row is bound, so a change shows only on rows bound after the next
	 * notify.
	 */
	public boolean showjifenduihuanbutton = false;
	public boolean showjiage = true;
	
	private void initViews(Context context){
		this.context = context;
		
		this.enableSwipeMove = false;
		
		this.setDividerHeight(0);
 
		dataAdapter = new JifenProductListViewDataAdapter(context, R.layout.common_jifenduihuan_item_layout);
		this.setAdapter(dataAdapter);
		
		this.setOnItemClickListener(this);
	}
	
	
	public void createPushRefresh(LinearLayout parentLayout){
		 // Static listener shared by every PullToRefreshListViewNormal. It is assigned just before
		 // this wrapper is built so that it answers with this list, and any later
		 // createPushRefresh on another list replaces it.
		 PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
				
				@Override
				public ListView onGetDataListViewWithRefresh() {
					return  JifenDuihuanListView.this;
				}
			};
			
			pullToRefreshListViewNormal = new PullToRefreshListViewNormal(context);
			pullToRefreshListViewNormal.setPullRefreshEnabled(true);
			pullToRefreshListViewNormal.setPullLoadEnabled(true);
			pullToRefreshListViewNormal.setScrollLoadEnabled(false);
			pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				
				@Override
				public void onPullDownToRefresh(  PullToRefreshBase<ListView> refreshView) {
					if (duihuanProductListViewListener !=null){
						duihuanProductListViewListener.onDuihuanProductListViewRefresh();
					}
					// The indicator closes as soon as the listener call returns, whether or not
					// new data has arrived; pull-up below does the same.
					refreshView.onPullDownRefreshComplete();
					
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (duihuanProductListViewListener !=null){
						duihuanProductListViewListener.onDuihuanProductListViewLoadMore();
					}
					refreshView.onPullUpRefreshComplete();
				}

			});
			
			pullToRefreshListViewNormal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT ) );
			parentLayout.addView(pullToRefreshListViewNormal);
	}
	
	private void updateRefreshDate(){
		if (pullToRefreshListViewNormal!=null){
			// Stamps the current time of day with hour, minute and second markers; it does nothing
			// before createPushRefresh.
			SimpleDateFormat   format   =   new   SimpleDateFormat("HH点mm分ss秒"); 
	    	pullToRefreshListViewNormal.setLastUpdatedLabel(format.format(new Date()));
		}
	}
	
	
	public void loadAllData(List<JifenProductOut> listData){
		
		// Clears and then copies, so the caller's list object itself is not kept.
		this.listData.clear();
		
		this.listData.addAll(listData);
		
		this.dataAdapter.notifyDataSetChanged();
		
		this.updateRefreshDate();
	}
	
	public void addData(List<JifenProductOut> listData){
		// Appends without clearing; the adapter is notified and the label updated just as in
		// loadAllData.
		this.listData.addAll(listData);
		this.dataAdapter.notifyDataSetChanged();
		updateRefreshDate();
		UIUtil.sendScroll(this, 10);
	}
	
	 public  class JifenProductListViewDataAdapter extends BaseAdapter {
			
			public JifenProductListViewDataAdapter(Context context,int textViewResourceId) {
				resourceId = textViewResourceId;
				 
			}
		    private int resourceId;
			
			
			@Override
			public int getCount() {
				return JifenDuihuanListView.this.listData.size() ;
			}

			@Override
			public Object getItem(int position) {
				
				return JifenDuihuanListView.this.listData.get(position) ;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				 
				RecentViewHolder holder = null;
				// Child views are looked up only on a fresh inflation; recycled rows reuse the
				// holder kept in the row's tag.
				if (convertView == null) {
					LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					holder = new RecentViewHolder();
					convertView = mInflater.inflate(resourceId,  null);
					convertView.setTag(holder);
					holder.imgviProduct = (ImageView) convertView.findViewById(R.id.imgvi_left);
					holder.txtviName = (TextView) convertView.findViewById(R.id.txtvi_jifenproductname);
					holder.txtviPrice = (TextView) convertView.findViewById(R.id.txtvi_price);
					holder.txtviJifen = (TextView) convertView.findViewById(R.id.txtvi_jifenvalue);
					holder.btnDuihuan  = (Button) convertView.findViewById(R.id.btn_servicedone);
				}else{
					holder = (RecentViewHolder) convertView.getTag();
				}
				
				
				
				 
				JifenProductOut jifenProductOut= JifenDuihuanListView.this.listData.get(position);
				
				holder.txtviName.setText(jifenProductOut.getName());
				
				// With showjiage the price is wrapped as 价值…元, so "50" becomes 价值50元; otherwise
				// the raw value is shown.
				if (showjiage){
					holder.txtviPrice.setText("价值" + jifenProductOut.getShangpinjiage()+ "元");
				}else{
					holder.txtviPrice.setText(jifenProductOut.getShangpinjiage());
				}
			 
				
				
				holder.txtviJifen.setText("兑换积分:" + jifenProductOut.getJifen()); 
				// The id tag is set before the image request, so a recycled view carries the
				// current row's id.
				holder.imgviProduct.setTag(jifenProductOut.getObjid());
				imageUtil.downloadImage(holder.imgviProduct, jifenProductOut.getObjid(), jifenProductOut.getShangpintupian());
				
				// the tag carries the row position for the exchange click
				holder.btnDuihuan.setTag(position+"");
				
				if (showjifenduihuanbutton){
					holder.btnDuihuan.setVisibility(View.VISIBLE);
				}else{
					holder.btnDuihuan.setVisibility(View.GONE);
				}
				
				// A new listener replaces the old one on every bind. It reads the tag at click
				// time, so the click goes to the row the button shows at that moment.
				holder.btnDuihuan.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						onClickDuihuan(Integer.parseInt(v.getTag().toString()));
					} });
				
				 
				
				
				return convertView;
			}
			
			
			/**
			 * Holds a row's child views; one lives in each inflated row's tag.
			 */
			class RecentViewHolder{
				ImageView imgviProduct;
			    TextView txtviName;
			    TextView txtviPrice;
			    TextView txtviJifen;
			    Button btnDuihuan;
			}
		}

 
	 /**
	  * position is used directly as the index into listData.
	  */
	 @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (duihuanProductListViewListener != null){
			duihuanProductListViewListener.onJifenProductListViewItemClick(this.listData.get(position));
		}
	}

	 
	 
	 
	/**
	 * The entry is fetched before the listener check, so a position outside listData throws even
	 * when no listener is set; tags from getView always hold a bound position.
	 */
	public  void onClickDuihuan(int position){
		JifenProductOut jifenProductOut = this.listData.get(position);
		if (this.duihuanProductListViewListener != null){
			this.duihuanProductListViewListener.onJifenProductDuihuanClick(jifenProductOut);
		}
	}
	/**
	 * Callbacks to the hosting screen for row taps, exchange taps, pull-down refresh and pull-up
	 * load more.
	 */
	public interface JifenProductListViewListener{
		    void onItemClickDeleteButton(JifenProductOut jifenProductOut);
        	void onJifenProductListViewItemClick(JifenProductOut jifenProductOut);
        	void onDuihuanProductListViewRefresh();
        	void onDuihuanProductListViewLoadMore();
        	void onJifenProductDuihuanClick(JifenProductOut jifenProductOut);
    }
}
