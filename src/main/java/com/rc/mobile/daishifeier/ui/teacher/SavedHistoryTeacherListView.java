/*
 * Shows saved history teacher records as a swipe list with swiping turned off, optionally wrapped
 * in a pull-to-refresh container. listData is owned by the list and read directly by the inner
 * adapter, so every change goes through loadAllData or addData, which notify the adapter. Pulling
 * down or up and tapping a row only forward events to the listener. The caller is expected to
 * fetch data in response and hand it back through those two methods.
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
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.teacher.SavedHistoryTeacher;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SavedHistoryTeacherListView extends SwipeListView implements AdapterView.OnItemClickListener {
	private Context context;
	/**
	 * Mutated in place and never replaced, because the adapter reads this same instance for
	 * counts, items and rows.
	 */
	private List<SavedHistoryTeacher> listData = new ArrayList<SavedHistoryTeacher>();
	private SavedHistoryTeacherListViewDataAdapter dataAdapter;
	private PullToRefreshListViewNormal pullToRefreshListViewNormal;
	/**
	 * May stay null; every callback site checks it first.
	 */
	public SavedHistoryTeacherListViewListener savedHistoryTeacherListViewListener = null;
	public int screenWidth = 0;
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	
	@SuppressLint("NewApi")
	public SavedHistoryTeacherListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	public SavedHistoryTeacherListView(Context context) {
		super(context);
		initViews(context);
	}
	public SavedHistoryTeacherListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Builds the refresh container, makes this list its content and adds it to parentLayout
	 * filling both directions. Both pull handlers call the listener and then mark the pull
	 * complete at once, so the indicator closes before any data arrives. New data must come later
	 * through loadAllData or addData.
	 */
	public void createPushRefresh(LinearLayout parentLayout) {
		// normalListener is a static field, so whichever list calls this last decides what every
		// later PullToRefreshListViewNormal receives from it. It is therefore set just before this
		// list's container is constructed.
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
			@Override
			public ListView onGetDataListViewWithRefresh() {
				return SavedHistoryTeacherListView.this;
			}
		};
		pullToRefreshListViewNormal = new PullToRefreshListViewNormal(context);
		pullToRefreshListViewNormal.setPullRefreshEnabled(true);
		pullToRefreshListViewNormal.setPullLoadEnabled(true);
		// With scroll loading off, more data is requested only by an explicit pull up, not by
		// reaching the end of the list.
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);
		pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (savedHistoryTeacherListViewListener != null) {
						savedHistoryTeacherListViewListener.onSavedHistoryTeacherListViewRefresh();
					}
					refreshView.onPullDownRefreshComplete();
				}
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (savedHistoryTeacherListViewListener != null) {
						savedHistoryTeacherListViewListener.onSavedHistoryTeacherListViewLoadMore();
					}
					refreshView.onPullUpRefreshComplete();
				}
			});
		pullToRefreshListViewNormal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
		parentLayout.addView(pullToRefreshListViewNormal);
	}

	/**
	 * Shows the current time with Chinese hour, minute and second units; for example 9:05:07
	 * becomes 09点05分07秒. It does nothing until createPushRefresh has created the container.
	 */
	private void updateRefreshDate() {
		if (pullToRefreshListViewNormal != null) {
			SimpleDateFormat format = new SimpleDateFormat("HH点mm分ss秒");
			pullToRefreshListViewNormal.setLastUpdatedLabel(format
					.format(new Date()));
		}
	}
	/**
	 * Called by every constructor. It sets the inherited swipe flag to false, draws a 1-pixel
	 * divider from a colour resource and installs the adapter over listData.
	 */
	private void initViews(Context context) {
		this.context = context;
		this.enableSwipeMove = false;
		this.setDivider(context.getResources().getDrawable(R.color.border_normal));
		this.setDividerHeight(1);
		this.dataAdapter = new SavedHistoryTeacherListViewDataAdapter(context, R.layout.common_savedhistory_teacher_item);
		this.setAdapter(dataAdapter);
		this.setOnItemClickListener(this);
	}
    /**
     * Copies the elements, so later changes to the caller's list do not reach the view; passing
     * null makes addAll throw a NullPointerException after the old rows were already cleared.
     */
    public void loadAllData(List<SavedHistoryTeacher> listData) {
    	this.listData.clear();
    	this.listData.addAll(listData);
    	dataAdapter.notifyDataSetChanged();
    }
    /**
     * Appends after the existing rows without clearing, so the same records passed twice appear
     * twice.
     */
    public void addData(List<SavedHistoryTeacher> listData) {
    	this.listData.addAll(listData);
    	dataAdapter.notifyDataSetChanged();
    	UIUtil.sendScroll(this, 10);
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (savedHistoryTeacherListViewListener != null) {
			// position is used directly as an index into listData.
			savedHistoryTeacherListViewListener.onSavedHistoryTeacherListViewItemClick(listData.get(position));
		}
	}

	public interface SavedHistoryTeacherListViewListener {
		public void onSavedHistoryTeacherListViewLoadMore();
		public void onSavedHistoryTeacherListViewRefresh();
		public void onSavedHistoryTeacherListViewItemClick(SavedHistoryTeacher savedHistoryTeacher);
		public void onItemClickDeleteButton(SavedHistoryTeacher savedHistoryTeacher);
	}

	/**
	 * An inner, non-static class, so it reads the enclosing view's listData and stays in step with
	 * it without its own copy.
	 */
	public class SavedHistoryTeacherListViewDataAdapter extends BaseAdapter {
		private int resourceId;

		public SavedHistoryTeacherListViewDataAdapter(Context context, int textViewResourceId) {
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
			// Row ids are just positions, so they change when rows are inserted before them.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecentViewHolder holder;
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new RecentViewHolder(); 
				// Inflated with no parent, so the item layout's root layout parameters are not
				// applied against the list.
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(holder);
				holder.txtviNickname = (TextView)convertView.findViewById(R.id.txtvi_nickname);
				holder.txtviPhoneno = (TextView)convertView.findViewById(R.id.txtvi_phoneno);
				holder.txtviTime = (TextView)convertView.findViewById(R.id.txtvi_time);
			}
	        else {
	        	holder = (RecentViewHolder) convertView.getTag();
	        }
			SavedHistoryTeacher savedHistoryTeacher = listData.get(position);
			holder.txtviNickname.setText(savedHistoryTeacher.getNickname());
			holder.txtviPhoneno.setText(savedHistoryTeacher.getPhoneno());
			holder.txtviTime.setText(savedHistoryTeacher.getSavetime());
			return convertView;
		}
		class RecentViewHolder {
			TextView txtviNickname,txtviPhoneno,txtviTime;
		}
	}

}
