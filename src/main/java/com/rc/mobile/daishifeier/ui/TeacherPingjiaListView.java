/*
 * Lists ServicePingjiaOut entries inside a pull-to-refresh wrapper, and reports refresh, load-more
 * and item clicks through teacherPingjiaListViewListener. The caller places the view returned by
 * createPushRefresh and answers the refresh and load-more callbacks. It then passes the results to
 * loadAllData, which replaces the rows, or to addData, which appends them. Both write listData and
 * notify the inner adapter, which reads listData directly to build each row. Both also set the
 * current time as the last-updated label when the wrapper exists.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.teacher.ServicePingjiaOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.Md5Util;
import com.rc.mobile.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeacherPingjiaListView extends SwipeListView implements AdapterView.OnItemClickListener{
	private Context context;
	public int screenWidth=0;
	
	private TeacherPingjiaListViewDataAdapter dataAdapter;
	private List<ServicePingjiaOut> listData=new ArrayList<ServicePingjiaOut>();
	private PullToRefreshListViewNormal pullToRefreshListViewNormal;
	private ImageDownloadUtil imageUtil=new ImageDownloadUtil();
	
	public TeacherPingjiaListViewListener teacherPingjiaListViewListener=null;
	
	public TeacherPingjiaListView(Context context) {
		super(context);
		initViews(context);
	}
	public TeacherPingjiaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	@SuppressLint("NewApi")
	public TeacherPingjiaListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	
	/**
	 * 创建下拉刷新，并返回view
	 * @return
	 */
	public PullToRefreshListViewNormal createPushRefresh(){
		// normalListener is static, so every instance shares it and the most recent call decides
		// which list the wrapper gets; it is assigned before the wrapper is constructed.
		PullToRefreshListViewNormal.normalListener=new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return TeacherPingjiaListView.this;
			}
		};
		pullToRefreshListViewNormal=new PullToRefreshListViewNormal(context);
		pullToRefreshListViewNormal.setPullRefreshEnabled(true);
		pullToRefreshListViewNormal.setPullLoadEnabled(true);
		// Pull-down and pull-up loading are both on; loading when scrolled to the end is off.
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);
		pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(teacherPingjiaListViewListener!=null){
					teacherPingjiaListViewListener.onServicePingjiaListViewRefresh();
				}
				// Completion is signalled as soon as the listener returns, so the indicator does
				// not wait for data that loads later.
				refreshView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(teacherPingjiaListViewListener!=null){
					teacherPingjiaListViewListener.onServicePingjiaListViewLoadMore();
				}
				refreshView.onPullUpRefreshComplete();
			}
		});
		
		return pullToRefreshListViewNormal;
	}
	
	/**
	 * 更新时间
	 */
	private void updateRefreshDate(){
		// Until createPushRefresh has been called there is no wrapper, and no label is set.
		if(pullToRefreshListViewNormal!=null){
			// Example: at 14:05:09 the label reads "14点05分09秒".
			SimpleDateFormat formatter = new SimpleDateFormat("HH点mm分ss秒");
			pullToRefreshListViewNormal.setLastUpdatedLabel(formatter.format(new Date()));
		}
	}
	
	/**
	 * 初始化view
	 */
	private void initViews(Context context) {
		this.context=context;
		this.enableSwipeMove=false;
		this.setDividerHeight(0);
		
		// The adapter keeps no rows of its own; it reads this view's listData, so each change to
		// listData must be followed by notifyDataSetChanged.
		dataAdapter=new TeacherPingjiaListViewDataAdapter(context,R.layout.common_teacher_pingjia_item);
		setAdapter(dataAdapter);
		
		setOnItemClickListener(this);
	}
	

	/**
	 * 加载全部数据
	 * @param data
	 */
	public void loadAllData(List<ServicePingjiaOut> data){
		// The rows are copied into listData, so later changes to the caller's list do not show
		// until the next load.
		listData.clear();
		listData.addAll(data);
		dataAdapter.notifyDataSetChanged();
		
		updateRefreshDate();
	}
	
	/**
	 * 添加数据
	 * @param data
	 */
	public void addData(List<ServicePingjiaOut> data){
		// New rows go after the existing ones, so rows already shown keep their positions.
		listData.addAll(data);
		dataAdapter.notifyDataSetChanged();
		
		updateRefreshDate();
		UIUtil.sendScroll(this, 10);
	}
	
	
	/**
	 * 评价列表的adapter类
	 */
	public class TeacherPingjiaListViewDataAdapter extends BaseAdapter {
		private int resourceId;
		public TeacherPingjiaListViewDataAdapter(Context context,int textViewResourceId){
			resourceId=textViewResourceId;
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
		    // Item ids are plain positions, so an id points to a different entry once loadAllData
		    // replaces the rows.
		    return position;
		}
		
		class RecentViewHolder {
			TextView txtviFirstLeft;
			TextView txtviFirstRight;
			TextView txtviPhone;
			TextView txtviThirdLeft;
			ImageView imgviHead;
			ImageView imgviService;
			RelativeLayout layoutService;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecentViewHolder holder;
			// A new row inflates the layout once and keeps its child views in a RecentViewHolder
			// stored as the tag. A reused row takes the holder back from its tag and skips the
			// lookups.
			if (convertView == null) {
			    LayoutInflater mInflater = (LayoutInflater) TeacherPingjiaListView.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    holder=new RecentViewHolder();
			    convertView=mInflater.inflate(resourceId, null);
			    convertView.setTag(holder);
			    
			    holder.txtviFirstLeft=(TextView) convertView.findViewById(R.id.txtvi_pingjia_firstleft);
			    holder.txtviFirstRight=(TextView) convertView.findViewById(R.id.txtvi_pingjia_firstright);
			    holder.txtviPhone=(TextView) convertView.findViewById(R.id.txtvi_pingjia_phone);
			    holder.txtviThirdLeft=(TextView) convertView.findViewById(R.id.txtvi_pingjia_thirdleft);
			    holder.imgviHead=(ImageView) convertView.findViewById(R.id.imgvi_head_image);
			    holder.imgviService=(ImageView) convertView.findViewById(R.id.imgvi_pingjia_image);
			    holder.layoutService=(RelativeLayout) convertView.findViewById(R.id.layout_serviceimage);
			}else{
			    holder=(RecentViewHolder) convertView.getTag();
			}
			
			final ServicePingjiaOut servicePingjiaOut=listData.get(position);
			// Only "0", "1" and "2" set a label. Any other value clears it, so a reused row doesn't
			// keep the label from its previous item.
			if("0".equals(servicePingjiaOut.getPingjialeixing())){
				holder.txtviFirstLeft.setText("好评");
			}else if("1".equals(servicePingjiaOut.getPingjialeixing())){
				holder.txtviFirstLeft.setText("中评");
			}else if("2".equals(servicePingjiaOut.getPingjialeixing())){
				holder.txtviFirstLeft.setText("差评");
			}else{
				holder.txtviFirstLeft.setText("");
			}
			holder.txtviFirstRight.setText(servicePingjiaOut.getCreatetime());
			holder.txtviPhone.setText(servicePingjiaOut.getPingjiapersonphone());
			holder.txtviThirdLeft.setText(servicePingjiaOut.getMiaoshu());
			
			//设置头像
			String headtag=servicePingjiaOut.getObjid();
			// The objid serves both as the view tag and as the key given to downloadImage with the
			// avatar URL.
			holder.imgviHead.setTag(headtag);
			imageUtil.downloadImage(holder.imgviHead, headtag, servicePingjiaOut.getPingjiapersonheader());
			
			//设置服务图片
			if(servicePingjiaOut.getFuwutupian()!=null&&servicePingjiaOut.getFuwutupian().length()>0){
				String servicetag=Md5Util.getMD5(servicePingjiaOut.getFuwutupian());
				holder.imgviService.setTag(servicetag);
				imageUtil.downloadImage(holder.imgviService, servicetag, servicePingjiaOut.getFuwutupian());
				holder.layoutService.setVisibility(View.VISIBLE);
			}else{
				holder.layoutService.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}

	/**
	 * 事件监听接口
	 */
	public interface TeacherPingjiaListViewListener{
		void onTeacherPingjiaListViewItemClick(ServicePingjiaOut entity);
		void onItemClickDeleteButton(ServicePingjiaOut entity);
		void onServicePingjiaListViewLoadMore();
		void onServicePingjiaListViewRefresh();
	}

	/**
	 * Only a listener that has been set is called; with none, clicks are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(teacherPingjiaListViewListener!=null){
			// The clicked position indexes listData directly.
			teacherPingjiaListViewListener.onTeacherPingjiaListViewItemClick(listData.get(position));
		}
	}
	
}
