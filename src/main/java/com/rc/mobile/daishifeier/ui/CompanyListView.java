/*
 * Shows a list of MeirongTeacher entries as rows inflated from common_company_item_layout, each
 * with a booking button that appears only when showselect is true. Callers fill the list with
 * loadAllData or extend it with addData. Both write into the one listData list that the inner
 * adapter reads for count, items and row binding, and then notify the adapter. createPushRefresh
 * wraps this list in a pull-to-refresh container added to a caller's layout, and forwards pulls to
 * companyListViewListener. Row taps and booking-button taps turn a row position back into a
 * listData entry and pass it to the same listener.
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
import com.rc.mobile.daishifeier.model.teacher.MeirongTeacher;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompanyListView extends SwipeListView implements  AdapterView.OnItemClickListener,View.OnClickListener{

	private Context context;
	/**
	 * The adapter reads this list on every call, and the positions given to onClick and
	 * onItemClick index straight into it, so it must match what is on screen.
	 */
	private List<MeirongTeacher> listData = new ArrayList<MeirongTeacher>();
	private PullToRefreshListViewNormal pullToRefreshListViewNormal ;
	
	public  int screenWidth = 0;
	
	@SuppressLint("NewApi")
	public CompanyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}
	public CompanyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}
	public CompanyListView(Context context) {
		super(context);
		this.initViews(context);
	}

	private CompanyListViewDataAdapter dataAdapter;
	private   ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	
	public  CompanyListViewListener companyListViewListener = null;
	
	
	/**
	 * Read each time a row is bound, so a change shows only on rows bound afterwards, for example
	 * after loadAllData or addData notify the adapter.
	 */
	public boolean showselect = false;
	
	@Override
	public void onClick(View v) {		 
		if (companyListViewListener != null){
			// The button's tag is the row position written as a string in getView, so parsing it
			// gives back the listData index; tag "3" selects the fourth entry.
			int position = Integer.parseInt(v.getTag().toString());
			MeirongTeacher meirongTeacher = listData.get(position);
			this.companyListViewListener.onSelectYuyueCompany(meirongTeacher);
		}
	}
	
	public void createPushRefresh(LinearLayout parentLayout){
		 // normalListener is static, so it is shared by every PullToRefreshListViewNormal. It is
		 // assigned just before this wrapper is built and answers with this list, and a later
		 // createPushRefresh on another list replaces it.
		 PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
				
				@Override
				public ListView onGetDataListViewWithRefresh() {
					return  CompanyListView.this;
				}
			};
			
			pullToRefreshListViewNormal = new PullToRefreshListViewNormal(context);
			pullToRefreshListViewNormal.setPullRefreshEnabled(true);
			pullToRefreshListViewNormal.setPullLoadEnabled(true);
			pullToRefreshListViewNormal.setScrollLoadEnabled(false);
			pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				
				@Override
				public void onPullDownToRefresh(  PullToRefreshBase<ListView> refreshView) {
					if (companyListViewListener !=null){
						companyListViewListener.onCompanyListViewRefresh();
					}
					// Completion is signalled as soon as the listener call returns, so the pull
					// indicator closes whether or not new data has arrived; pull-up below does the
					// same.
					refreshView.onPullDownRefreshComplete();
					
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (companyListViewListener !=null){
						companyListViewListener.onCompanyListViewLoadMore();
					}
					refreshView.onPullUpRefreshComplete();
				}

			});
			
			pullToRefreshListViewNormal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT ) );
			parentLayout.addView(pullToRefreshListViewNormal);
	}
	
	private void updateRefreshDate(){
		if (pullToRefreshListViewNormal!=null){
			// Labels the last update with the current time of day, using hour, minute and second
			// unit markers; it does nothing until createPushRefresh has run.
			SimpleDateFormat   format   =   new   SimpleDateFormat("HH点mm分ss秒"); 
	    	pullToRefreshListViewNormal.setLastUpdatedLabel(format.format(new Date()));
		}
	}
	
	private void initViews(Context context){
		this.context = context;
		
		this.enableSwipeMove = false;
		
		this.setDividerHeight(0);
 
		dataAdapter = new CompanyListViewDataAdapter(context, R.layout.common_company_item_layout);
		this.setAdapter(dataAdapter);
		 
		// The view is its own item-click listener, so whole-row taps reach onItemClick while the
		// booking button reaches onClick.
		this.setOnItemClickListener(this);
	}
	
	public void loadAllData(List<MeirongTeacher> listData){
		
		// Clears and then copies the caller's elements, so the caller's list object itself is not
		// kept and later changes to it are not seen.
		this.listData.clear();
		
		this.listData.addAll(listData);
		
		this.dataAdapter.notifyDataSetChanged();
		
		this.updateRefreshDate();
	}
	
	public void addData(List<MeirongTeacher> listData){
		this.listData.addAll(listData);
		this.dataAdapter.notifyDataSetChanged();
		updateRefreshDate();
		UIUtil.sendScroll(this, 10);
	}
	
	 public  class CompanyListViewDataAdapter extends BaseAdapter {
			
			
			
			public CompanyListViewDataAdapter(Context context,int textViewResourceId) {
				resourceId = textViewResourceId;
				 
			}
		    private int resourceId;
			
			
			@Override
			public int getCount() {
				return CompanyListView.this.listData.size() ;
			}

			@Override
			public Object getItem(int position) {
				
				return CompanyListView.this.listData.get(position) ;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				 
				RecentViewHolder holder = null;
				// Only a fresh inflation looks up the child views and wires the booking button; a
				// recycled row reuses the holder in its tag. The button's listener is this list,
				// so it needs no rebinding.
				if (convertView == null) {
					LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					holder = new RecentViewHolder();
					convertView = mInflater.inflate(resourceId,  null);
					convertView.setTag(holder);
					holder.imgviLeft = (ImageView) convertView.findViewById(R.id.imgvi_left);
					holder.txtviLeft1 = (TextView) convertView.findViewById(R.id.txtvi_first_left);
					holder.txtviRight1 = (TextView) convertView.findViewById(R.id.txtvi_first_right);//¥300 
					holder.txtviLeft21 = (TextView) convertView.findViewById(R.id.txtvi_second_left1);//中等
					holder.txtviLeft22= (TextView) convertView.findViewById(R.id.txtvi_second_left2);//距离300米
					holder.layoutXingji = (LinearLayout) convertView.findViewById(R.id.txtvi_second_right);//★★★／★
					holder.txtviLeft3 = (TextView) convertView.findViewById(R.id.txtvi_third_left);//收藏4次 
					holder.txtviRight3 = (TextView) convertView.findViewById(R.id.txtvi_third_right);//接单3次
					holder.serviceYuyue= (Button) convertView.findViewById(R.id.btn_service_yuyue);
					holder.serviceYuyue.setOnClickListener(CompanyListView.this);
					
					
				}else{
					holder = (RecentViewHolder) convertView.getTag();
				}
				 
				MeirongTeacher meirongTeacher = CompanyListView.this.listData.get(position);
				// The tag is set to the row's object id before the image is requested, so a
				// recycled ImageView always carries the id of the row it now shows.
				holder.imgviLeft.setTag(meirongTeacher.getObjid());
				imageUtil.downloadImage(holder.imgviLeft, meirongTeacher.getObjid(), meirongTeacher.getHeadurl());
				holder.txtviLeft1.setText(meirongTeacher.getCompanyname());
				holder.txtviRight1.setText("均价:￥"+meirongTeacher.getPingjunjiage());
				holder.txtviLeft21.setText(meirongTeacher.getGuimo());
				// Distances above 10000 are divided by 1000 and shown in kilometres, while 10000
				// itself and anything smaller stay in metres; 2500 shows as metres and 25000 is
				// divided down to 25.
				if (meirongTeacher.getJuli()>10000){
					holder.txtviLeft22.setText("距离" + meirongTeacher.getJuli()/1000 + "千米");
				}else{
					holder.txtviLeft22.setText("距离" + meirongTeacher.getJuli() + "米");
				}
				
				XingjiUtil xingjiUtil = new XingjiUtil(holder.layoutXingji);
				// getDonetimes must hold a decimal integer string, because Integer.parseInt throws
				// NumberFormatException otherwise; the same count also fills the order text below.
				xingjiUtil.parseXingji(Integer.parseInt(meirongTeacher.getDonetimes()));
				
				
				holder.txtviLeft3.setText(meirongTeacher.getSavedtimes());
				holder.txtviRight3.setText("接单" + meirongTeacher.getDonetimes() + "次");
				
				
				if (showselect){
					holder.serviceYuyue.setVisibility(View.VISIBLE);
				}else{
					holder.serviceYuyue.setVisibility(View.GONE);
				}
				
				// the tag carries the row position for onClick
				holder.serviceYuyue.setTag(position+"");
				
				return convertView;
			}
			
			
			
			/**
			 * Caches a row's child views so that recycled rows skip findViewById; one holder lives
			 * in each inflated row's tag.
			 */
			class RecentViewHolder{
				ImageView imgviLeft;
			    TextView txtviLeft1;
			    TextView txtviRight1;
			    TextView txtviLeft21;
			    TextView txtviLeft22;
			    LinearLayout layoutXingji;
			    TextView txtviLeft3;
			    TextView txtviRight3;
			    
			    Button serviceYuyue;
			    
			    
			}
		}

 
	/**
	 * position is used as the index into listData, so it assumes list positions match data positions
	 * one to one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (companyListViewListener != null){
			companyListViewListener.onCompanyListViewItemClick(this.listData.get(position));
		}
	}
	 

	public interface CompanyListViewListener {
		void onItemClickCompanyDeleteButton(MeirongTeacher meirongTeacher);
    	void onCompanyListViewItemClick(MeirongTeacher meirongTeacher);
    	void onCompanyListViewRefresh();
    	void onCompanyListViewLoadMore();
    	void onSelectYuyueCompany(MeirongTeacher meirongTeacher);
        
    }
}
