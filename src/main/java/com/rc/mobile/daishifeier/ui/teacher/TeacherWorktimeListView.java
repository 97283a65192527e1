/*
 * A swipeable list that shows work-time records, each with a right-hand delete area, plus an
 * optional pull-to-refresh wrapper. All constructors call initViews, which attaches an inner
 * adapter that reads the class's listData. loadAllData, addData, cleanAllData and removeById
 * change that list and then notify the adapter. Row taps, delete taps, pull-down and pull-up are
 * forwarded to worktimeOutListViewListener when it is set. openRightMoveDelete sets the
 * screenWidth that getView needs to size the delete areas, so it belongs before rows are shown.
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
import com.rc.mobile.daishifeier.model.teacher.WorktimeOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeacherWorktimeListView  extends SwipeListView  implements AdapterView.OnItemClickListener{
	
	/**
	 * 80/18 ≈ 4.444. Dividing the screen width by it gives 18/80 of the screen: 1080 pixels become
	 * 243.
	 */
	private static double widthPersent = 80.0 / 18.0;
	/**
	 * Equal to widthPersent, which keeps the swipe distance and the laid-out delete width in step.
	 */
	private static double delWidthPersent = 80.0 / 18;
	private Context context;
	private List<WorktimeOut> listData = new ArrayList<WorktimeOut>();
	private WorktimeOutListViewDataAdapter dataAdapter;
	/**
	 * Stays null until a caller assigns it. While it is null, clicks and gestures reach no
	 * handler.
	 */
	public WorktimeOutListViewListener worktimeOutListViewListener = null;
	
	private PullToRefreshListViewNormal pullToRefreshListViewNormal;
	/**
	 * Is 0 until openRightMoveDelete stores a value, which makes the delete areas zero-width.
	 */
	private int screenWidth = 0;
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	
	public TeacherWorktimeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	@SuppressLint("NewApi")
	public TeacherWorktimeListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	public TeacherWorktimeListView(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * Builds a pull-to-refresh container, enables pull-down and pull-up but not scroll loading,
	 * and adds it to parentLayout.
	 */
	public void createPushRefresh(LinearLayout parentLayout){
		// This static field is assigned before the container is built. Any later call, from this
		// or another list class, overwrites it.
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return TeacherWorktimeListView.this;
			}
		};

		pullToRefreshListViewNormal = new PullToRefreshListViewNormal(context);
		pullToRefreshListViewNormal.setPullRefreshEnabled(true);
		pullToRefreshListViewNormal.setPullLoadEnabled(true);
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);
		pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(worktimeOutListViewListener != null){
					worktimeOutListViewListener.onWorktimeOutListViewRefresh();
				}
				
				// The refresh is marked complete as soon as the listener returns, whether or not
				// new data has been loaded yet.
				refreshView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(worktimeOutListViewListener != null){
					worktimeOutListViewListener.onWorktimeOutListViewLoadMore();
				}
				// Same rule for pull-up: the indicator closes right after
				// onWorktimeOutListViewLoadMore returns.
				refreshView.onPullUpRefreshComplete();

			}
		});
		pullToRefreshListViewNormal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		parentLayout.addView(pullToRefreshListViewNormal);
	}
	
	/**
	 * Sets the last-updated label to the current time, such as "09点30分00秒". Skipped when no
	 * container exists.
	 */
	private void updateRefreshDate(){
		if(pullToRefreshListViewNormal != null){
			SimpleDateFormat format = new SimpleDateFormat("HH点mm分ss秒");  
			///给pullToRefreshListViewNormal中添加时间
			pullToRefreshListViewNormal.setLastUpdatedLabel(format.format(new Date()));
		}
	}
	
	
	
	/**
	 * Shared setup for all constructors. It sets a 1-pixel border divider and binds the adapter to
	 * listData.
	 */
	private void initViews(Context context) {
		this.context = context;
		enableSwipeMove = true;
		setDivider(context.getResources().getDrawable(R.color.border_normal));
		setDividerHeight(1);
		dataAdapter = new WorktimeOutListViewDataAdapter(context,R.layout.common_teacher_worktime_item);
		setAdapter(dataAdapter);
		setOnItemClickListener(this);
	}
	
	/**
	 * Rows bound later by getView use the stored screenWidth. Rows that are already visible are
	 * resized only when they are rebound.
	 */
	public void openRightMoveDelete(int screenWidth){
		this.screenWidth = screenWidth;
		int deleteWidth = (int)(screenWidth / delWidthPersent);
		setRightViewWidth(deleteWidth);
		enableSwipeMove = true;
	}
	
	
	/**
	 * Clears first, then copies, so this call replaces the whole content.
	 */
	public void loadAllData(List<WorktimeOut> listData) {
		this.listData.clear();
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends without checking for duplicates.
	 */
	public void addData(List<WorktimeOut> listData) {
		this.listData.addAll(listData);
		dataAdapter.notifyDataSetChanged();
	}
	
	
	public void cleanAllData() {
		listData.clear();
		dataAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies the list, drops the first item with a matching objid, and reloads the copy through
	 * loadAllData. objid must not be null. If there is no match, the list stays the same but is
	 * still redrawn.
	 */
	public void removeById(String objid) {
		List<WorktimeOut> listDataBack = new ArrayList<WorktimeOut>();
		listDataBack.addAll(listData);
		int index = 0;
		for (WorktimeOut item : listDataBack) {
			if (objid.equals(item.getObjid())) {
				// The remove is safe only because the break follows immediately. Another loop step
				// would throw ConcurrentModificationException.
				listDataBack.remove(index);
				break;
			}
			index++;
		}
		loadAllData(listDataBack);
	}
	
	public interface WorktimeOutListViewListener{
		/** 某条记录展示的详细情况 **/
		void onWorktimeOutListViewItemClick(WorktimeOut worktimeout);
		/** 下拉刷新 **/
		void onWorktimeOutListViewRefresh(); 
		/** 上拉加载更多 **/
		void onWorktimeOutListViewLoadMore(); 
		/** 删除数据 **/
		void onItemClickDeleteButton(WorktimeOut worktimeout); 
	} 
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(worktimeOutListViewListener != null){
			// The tapped position maps straight into listData.
			worktimeOutListViewListener.onWorktimeOutListViewItemClick(listData.get(position));
		}
	}
	
	
	public class WorktimeOutListViewDataAdapter extends BaseAdapter {
		private int resourceId;

		public WorktimeOutListViewDataAdapter(Context context, int textViewResourceId) {
			resourceId = textViewResourceId;
		}

		/**
		 * Recycled views get fresh layout params, a fresh tag and a fresh click listener on every
		 * call, so no state from an earlier row can leak through.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			RecentViewHolder holder;
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) TeacherWorktimeListView.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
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
			
			// For a 720-pixel screen this gives (int)(720 / 4.444…) = 162.
			int deleteWidth = (int)(screenWidth / widthPersent);
			LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(deleteWidth, LinearLayout.LayoutParams.MATCH_PARENT); 
			holder.item_right.setLayoutParams(rightParams);
			// The position is kept as a string tag and parsed back with Integer.parseInt when the
			// delete area is tapped.
			holder.item_right.setTag(position + "");
			holder.item_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(worktimeOutListViewListener != null){
						worktimeOutListViewListener.onItemClickDeleteButton(listData.get(Integer.parseInt(v.getTag().toString())));
						// Called only when a listener exists, right after it has been told which
						// record to delete.
						hideShowRight();
					}
				}
			});
			
			WorktimeOut worktimeOut = listData.get(position);
			// Start 13 and end 17 produce "13点至17点".
			holder.txtviFirstRight.setText(worktimeOut.getStarttime()+"点至"+worktimeOut.getEndtime()+"点");
			holder.txtviSecondRight.setText(worktimeOut.getUserdate());

			return convertView;
		}

		public int getCount() {
			return listData.size();
		}

		public Object getItem(int position) {
			return listData.get(position);
		}

		/**
		 * The id is just the position and changes whenever earlier rows are removed.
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
