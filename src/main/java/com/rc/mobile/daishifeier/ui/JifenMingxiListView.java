/*
 * Shows a list of JifenmingxiOut records, one row each with reason, previous points, current
 * points and creation time, with the inherited swipe movement turned off. The host calls
 * createPushRefresh to wrap the list in a pull-to-refresh container, then fills it through
 * loadAllData (replace) or addData (append). Both methods write the shared listData, which the
 * inner adapter reads for every row and item clicks index into. Pull-down, pull-up and item clicks
 * go to the public jifenmingxiListViewListener; while it is null, pulls only end their pull state
 * and clicks do nothing.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.JifenmingxiOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JifenMingxiListView extends SwipeListView implements AdapterView.OnItemClickListener {
	private Context context;
	/**
	 * Owned by this view and read by position in the adapter; loadAllData and addData notify the
	 * adapter after every change so the ListView re-queries count and rows.
	 */
	private List<JifenmingxiOut> listData = new ArrayList<JifenmingxiOut>();
	private JifenmingxiListViewDataAdapter dataAdapter;
	private PullToRefreshListViewNormal pullToRefreshListViewNormal;
	public JifenmingxiListViewListener jifenmingxiListViewListener = null;
	public int screenWidth = 0;
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();

	public JifenMingxiListView(Context context) {
		super(context);
		initViews(context);
	}

	public JifenMingxiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public JifenMingxiListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Shared by all three constructors: stores the context later used by createPushRefresh, draws
	 * a 1-pixel divider from a colour resource, and binds the adapter and click handler to this
	 * view itself.
	 */
	private void initViews(Context context) {
		this.context = context;
		// 是否允许滑动
		enableSwipeMove = false;

		// 设置分隔线
		setDivider(context.getResources().getDrawable(R.color.border_normal));
		setDividerHeight(1);
		dataAdapter = new JifenmingxiListViewDataAdapter(context, R.layout.common_jifenmingxi_item);

		// 设置列表项的DataAdapter
		setAdapter(dataAdapter);
		// 列表项点击事件

		setOnItemClickListener(this);

	}

	/**
	 * The callback that hands this list to the wrapper is put in a static field of
	 * PullToRefreshListViewNormal right before the wrapper is built, so it is shared by all
	 * wrappers and any other list calling createPushRefresh overwrites it.
	 */
	public void createPushRefresh(LinearLayout parentLayout) {
		// 设置刷新的显示效果
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {

			@Override
			public ListView onGetDataListViewWithRefresh() {
				return JifenMingxiListView.this;
			}
		};

		pullToRefreshListViewNormal = new PullToRefreshListViewNormal(context);

		pullToRefreshListViewNormal.setPullRefreshEnabled(true);// 设置是否显示下拉刷新
		pullToRefreshListViewNormal.setPullLoadEnabled(true);// 设置是否显示上拉加载更多
		pullToRefreshListViewNormal.setScrollLoadEnabled(false);// 设置是否滚动时自动加载更多

		// 设置下拉刷新的监听
		pullToRefreshListViewNormal
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					// 刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (jifenmingxiListViewListener != null) {
							jifenmingxiListViewListener.onJifenMingxiListViewRefresh();
						}
						// The pull state ends as soon as the listener returns, whether or not its
						// fetch has finished, so new rows appear only when loadAllData is called.
						refreshView.onPullDownRefreshComplete();
					}

					// 加载更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (jifenmingxiListViewListener != null) {
							jifenmingxiListViewListener.onJifenMingxiListViewLoadMore();
						}
						// Same for pull-up: the footer is reset at once, and more rows show only
						// after addData.
						refreshView.onPullUpRefreshComplete();
					}
				});

		// 设置为填充满的父控件
		pullToRefreshListViewNormal.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		parentLayout.addView(pullToRefreshListViewNormal);
	}

	/**
	 * 更新最近刷新时间
	 */
	private void updateRefreshDate() {
		// Does nothing until createPushRefresh has created the wrapper; otherwise the label shows
		// the current time, e.g. 14:05:09 as 14点05分09秒.
		if (pullToRefreshListViewNormal != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH点mm分ss秒");
			pullToRefreshListViewNormal.setLastUpdatedLabel(sdf.format(new Date()));
		}
	}

	/**
	 * 重新加载全部列表数据
	 */
	public void loadAllData(List<JifenmingxiOut> listDataTmp) {
		// Clears first, then copies the given elements, so later changes to the caller's list are
		// not seen; a null argument makes addAll throw after the old rows are already gone.
		listData.clear();
		listData.addAll(listDataTmp);
		dataAdapter.notifyDataSetChanged();
		updateRefreshDate();
	}

	/**
	 * Appends without clearing, as for the next page; an empty list still redraws and updates the
	 * refresh time.
	 */
	public void addData(List<JifenmingxiOut> listDataTmp) {
		listData.addAll(listDataTmp);
		dataAdapter.notifyDataSetChanged();
		updateRefreshDate();
		UIUtil.sendScroll(this, 10);
	}

	/**
	 * Holds no data of its own: count, items and rows all come from the outer listData, and the
	 * context argument is not stored, as inflation uses the outer view's getContext().
	 */
	public class JifenmingxiListViewDataAdapter extends BaseAdapter {
		private int resourceId;

		public JifenmingxiListViewDataAdapter(Context context, int textViewResourceId) {
			this.resourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecentViewHolder holder = null;
			// First use of a row view inflates the layout and caches its four TextViews in a
			// holder kept as the view's tag; recycled views reuse that holder and skip the
			// lookups.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				holder = new RecentViewHolder();
				// 生成用户自定义列表项显示
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(holder);
				holder.txtviYuanyin = (TextView) convertView.findViewById(R.id.txtvi_yuanyin);
				holder.txtviLast = (TextView) convertView.findViewById(R.id.txtvi_last);
				holder.txtviNow = (TextView) convertView.findViewById(R.id.txtvi_now);
				holder.txtviTime = (TextView) convertView.findViewById(R.id.txtvi_time);
			} else {
				holder = (RecentViewHolder) convertView.getTag();
			}
			// All four fields are set on every bind, so text left over from the row a recycled
			// view showed before is always replaced.
			JifenmingxiOut jifenmingxiOut = listData.get(position);
			holder.txtviYuanyin.setText(jifenmingxiOut.getJifenyuanyin());
			holder.txtviLast.setText(jifenmingxiOut.getYuanjifen());
			holder.txtviNow.setText(jifenmingxiOut.getXianyoujifen());
			holder.txtviTime.setText(jifenmingxiOut.getCreatetime());
			return convertView;
		}

		class RecentViewHolder {
			TextView txtviYuanyin, txtviLast, txtviNow, txtviTime;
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
			// Ids are just positions, so an item's id changes when rows before it are added or
			// removed.
			return position;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as an index into listData; clicks are ignored while no
		// listener is set.
		if (jifenmingxiListViewListener != null) {
			jifenmingxiListViewListener.onJifenmingxiListViewItemClick(listData.get(position));
		}
	}

	public interface JifenmingxiListViewListener {
		/**
		 * 下拉刷新监听
		 */
		void onJifenMingxiListViewRefresh();

		/**
		 * 上拉更多监听
		 */
		void onJifenMingxiListViewLoadMore();

		/**
		 * 点击列表某项的监听
		 */
		void onJifenmingxiListViewItemClick(JifenmingxiOut jifenmingxi);

		/**
		 * 删除某项
		 */
		void onItemClickDeleteButton(JifenmingxiOut jifenmingxi);
	}
}
