/*
 * A swipeable list that shows self-time records, each with a delete area that slides in from the
 * right, and an optional pull-to-refresh wrapper. Every constructor runs initViews, which binds
 * the inner adapter to the shared listData, so loadAllData, addData, cleanAllData and removeById
 * change the rows by editing that list and notifying the adapter. Taps, delete taps, pull-down and
 * pull-up are all forwarded to selftimeOutListViewListener. openRightMoveDelete should be called
 * first, because it sets the screenWidth that getView uses to size each delete area.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.teacher.SelftimeOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeacherSelftimeListView extends SwipeListView  implements AdapterView.OnItemClickListener{
	
	/**
	 * Divisor for the delete-area width. screenWidth / (80/18) is 18/80 of the screen, so a
	 * 1080-pixel screen gives (int)243.0 = 243 pixels.
	 */
	private static double widthPersent = 80.0 / 18.0;
	/**
	 * Same value as widthPersent, so the swipe distance set here matches the width getView gives
	 * each row's delete area.
	 */
	private static double delWidthPersent = 80.0 / 18;
	private Context context;
	private List<SelftimeOut> listData = new ArrayList<SelftimeOut>();
	private SelftimeOutListViewDataAdapter dataAdapter;
	/**
	 * Public and nullable; while it is null, taps and refresh gestures do nothing beyond their
	 * built-in behaviour.
	 */
	public SelftimeOutListViewListener selftimeOutListViewListener = null;
	
	private PullToRefreshListViewNormal pullToRefreshListViewNormal;
	/**
	 * Stays 0 until openRightMoveDelete runs, so any row laid out before that gets a zero-width
	 * delete area.
	 */
	private int screenWidth = 0;
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	public TeacherSelftimeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	@SuppressLint("NewApi")
	public TeacherSelftimeListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	public TeacherSelftimeListView(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * Only rows that getView draws after this call pick up the new width; rows already on screen
	 * keep their old width until they are rebound.
	 */
	public void openRightMoveDelete(int screenWidth){
		this.screenWidth = screenWidth;
		int deleteWidth = (int)(screenWidth / delWidthPersent);
		setRightViewWidth(deleteWidth);
		enableSwipeMove = true;
	}
	
	
	
	/**
	 * Wraps this list in a pull-to-refresh container and adds that container to parentLayout. This
	 * list is not added to parentLayout directly.
	 */
	public void createPushRefresh(LinearLayout parentLayout){
		// The field is static and is set before the wrapper is built. A later call from any other
		// list replaces it for everyone.
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return TeacherSelftimeListView.this;
			}
		};

		pullToRefreshListViewNormal = new PullToRefreshListViewNormal(context);
		pullToRefreshListViewNormal.setPullRefreshEnabled(true);
		pullToRefreshListViewNormal.setPullLoadEnabled(true);
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);
		pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(selftimeOutListViewListener != null){
					selftimeOutListViewListener.onSelftimeOutListViewRefresh();
				}
				
				// Completion is signalled right after the listener returns. If the listener loads
				// data asynchronously, the indicator closes before that data arrives.
				refreshView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(selftimeOutListViewListener != null){
					selftimeOutListViewListener.onSelftimeOutListViewLoadMore();
				}
				refreshView.onPullUpRefreshComplete();

			}
		});
		pullToRefreshListViewNormal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		parentLayout.addView(pullToRefreshListViewNormal);
	}
	
	/**
	 * Labels the wrapper with the current time, such as "14点05分09秒" for 14:05:09. Does nothing if
	 * createPushRefresh has not been called.
	 */
	private void updateRefreshDate(){
		if(pullToRefreshListViewNormal != null){
			SimpleDateFormat format = new SimpleDateFormat("HH点mm分ss秒");  
			///给pullToRefreshListViewNormal中添加时间
			pullToRefreshListViewNormal.setLastUpdatedLabel(format.format(new Date()));
		}
	}
	
	/**
	 * Runs from every constructor. The adapter keeps no list of its own and reads this class's
	 * listData directly.
	 */
	private void initViews(Context context) {
		this.context = context;
		enableSwipeMove = true;
		setDivider(context.getResources().getDrawable(R.color.border_normal));
		setDividerHeight(1);
		dataAdapter = new SelftimeOutListViewDataAdapter(context,R.layout.common_teacher_selftime_item);
		setAdapter(dataAdapter);
		setOnItemClickListener(this);
	}
	
	
	
	/**
	 * Copies the elements into the internal list, so later changes to the caller's list do not
	 * affect the rows.
	 */
	public void loadAllData(List<SelftimeOut> listData) {
		this.listData.clear();
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
	}
	/**
	 * Appends to the end of the list, which suits load-more results.
	 */
	public void addData(List<SelftimeOut> listData) {
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
	}
	
	public void cleanAllData() {
		listData.clear();
		dataAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes only the first record whose objid matches, working on a copy and then reloading it.
	 * objid must be non-null, because equals is called on it. If nothing matches, the data is
	 * unchanged but the adapter is still notified.
	 */
	public void removeById(String objid) {
		List<SelftimeOut> listDataBack = new ArrayList<SelftimeOut>();
		listDataBack.addAll(listData);
		int index = 0;
		for (SelftimeOut item : listDataBack) {
			if (objid.equals(item.getObjid())) {
				// The break straight after the removal is required. Continuing the for-each after
				// changing the list structurally would throw ConcurrentModificationException.
				listDataBack.remove(index);
				break;
			}
			index++;
		}
		loadAllData(listDataBack);
	}
	
	public interface SelftimeOutListViewListener{
		
		/** 某条记录展示的详细情况 **/
		void onSelftimeOutListViewItemClick(SelftimeOut selftimeout);
		/** 下拉刷新 **/
		void onSelftimeOutListViewRefresh(); 
		/** 上拉加载更多 **/
		void onSelftimeOutListViewLoadMore(); 
		/** 删除数据 **/
		void onItemClickDeleteButton(SelftimeOut selftimeout); 
		
	} 
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(selftimeOutListViewListener != null){
			// position indexes listData directly, which assumes the list has no header views that
			// would shift positions.
			selftimeOutListViewListener.onSelftimeOutListViewItemClick(listData.get(position));
		}
	}
	
	public class SelftimeOutListViewDataAdapter extends BaseAdapter {
		private int resourceId;

		public SelftimeOutListViewDataAdapter(Context context, int textViewResourceId) {
			resourceId = textViewResourceId;
		}

		/**
		 * Views are recycled, so every bound value, including layout params and the click
		 * listener, is set again on each call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			RecentViewHolder holder;
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) TeacherSelftimeListView.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new RecentViewHolder();
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(holder);

				holder.txtviFirstLeft = (TextView) convertView.findViewById(R.id.txtvi_firstleft);
				holder.txtviFirstRight  = (TextView) convertView.findViewById(R.id.txtvi_firstright);
				holder.txtviSecondLeft = (TextView) convertView.findViewById(R.id.txtvi_secondleft);
				holder.txtviSecondRight = (TextView) convertView.findViewById(R.id.txtvi_secondtright);
				holder.item_left = (RelativeLayout)  convertView.findViewById(R.id.item_left);
				holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			} else {
				holder = (RecentViewHolder) convertView.getTag();
			}
			LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
			holder.item_left.setLayoutParams(leftParams);
			
			// Example: screenWidth 720 gives (int)(720 / 4.444…) = 162 pixels. A screenWidth of 0
			// gives 0.
			int deleteWidth = (int)(screenWidth / widthPersent);
			LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(deleteWidth, LinearLayout.LayoutParams.MATCH_PARENT); 
			holder.item_right.setLayoutParams(rightParams);
			
			// Stores the row's position as a string so the shared click listener can recover the
			// record. Setting the tag on every call keeps recycled views pointing at their current
			// row.
			holder.item_right.setTag(position + "");
			holder.item_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(selftimeOutListViewListener != null){
						selftimeOutListViewListener.onItemClickDeleteButton(listData.get(Integer.parseInt(v.getTag().toString())));
						// Runs only when a listener is set.
						hideShowRight();
					}
				}
			});
			
			SelftimeOut selftimeOut = listData.get(position);
			// For start 8 and end 10 this shows "8点至10点".
			holder.txtviFirstRight.setText(selftimeOut.getStarttime()+"点至"+selftimeOut.getEndtime()+"点");
			holder.txtviSecondRight.setText(selftimeOut.getDonedate());
			return convertView;
		}

		public int getCount() {
			return listData.size();
		}

		public Object getItem(int position) {
			return listData.get(position);
		}

		/**
		 * Uses the position as the id, so ids are not stable across reloads.
		 */
		public long getItemId(int position) {
			return position;
		}

		class RecentViewHolder {
			TextView txtviFirstLeft;
			TextView txtviFirstRight;
			TextView txtviSecondLeft;
			TextView txtviSecondRight;
			RelativeLayout item_left;
			RelativeLayout item_right;
		}
	}
	
}
