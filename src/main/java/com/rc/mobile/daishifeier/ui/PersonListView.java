/*
 * Shows a list of MeirongTeacher records with a head image downloaded from its URL, name, average
 * price, distance, a star row driven by the completed-order count, saved count, order count and an
 * optional booking button. The host calls createPushRefresh to add the pull-to-refresh wrapper,
 * then loadAllData or addData fill the shared listData that the inner adapter binds by position.
 * Row clicks, pull gestures and booking-button clicks all go to the public personListViewListener
 * and are dropped while it is null. The booking button shows only for rows bound while showselect
 * is true.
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

public class PersonListView extends SwipeListView implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Context context;
	private List<MeirongTeacher> listData = new ArrayList<MeirongTeacher>();
	private PersonListViewDataAdapter dataAdapter;
	private PullToRefreshListViewNormal pullToRefreshListViewNormal;
	/**
	 * One loader for the whole list; each bind asks it to fill the row's ImageView from the
	 * record's head URL, keyed by objid.
	 */
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	public PersonListViewListener personListViewListener = null;
	public int screenWidth = 0;
	/**
	 * Read only in getView, so a change affects rows bound afterwards; rows already on screen keep
	 * their button state until they are bound again.
	 */
	public boolean showselect = false;

	public PersonListView(Context context) {
		super(context);
		initViews(context);
	}

	public PersonListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public PersonListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * 生成下拉刷新组件
	 * 
	 * @param parentLayout
	 *            放置下拉刷新组件的父布局
	 */
	public void createPushRefresh(LinearLayout parentLayout) {
		// 设置刷新的显示效果
		PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {

			@Override
			public ListView onGetDataListViewWithRefresh() {
				return PersonListView.this;
			}
		};

		// The callback above sits in a static field of the wrapper class, set right before this
		// wrapper is built; another list calling createPushRefresh replaces it for all wrappers.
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
						if (personListViewListener != null) {
							personListViewListener.onPersonListViewRefresh();
						}
						// The pull state ends as soon as the listener returns; fresh rows appear
						// only when loadAllData is called.
						refreshView.onPullDownRefreshComplete();
					}

					// 加载更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (personListViewListener != null) {
							personListViewListener.onPersonListViewLoadMore();
						}
						// The footer resets at once; more rows appear only after addData.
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
		// No-op before createPushRefresh; otherwise the label shows the current time, e.g.
		// 09:30:00 as 09点30分00秒.
		if (pullToRefreshListViewNormal != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH点mm分ss秒");
			pullToRefreshListViewNormal.setLastUpdatedLabel(sdf.format(new Date()));
		}
	}

	/**
	 * 通过资源ID初始化视图
	 */
	private void initViews(Context context) {
		this.context = context;
		// 是否允许滑动
		enableSwipeMove = false;
		// Rows are drawn with no divider gap.
		setDividerHeight(0);
		dataAdapter = new PersonListViewDataAdapter(context, R.layout.common_person_item_layout);

		// 设置列表项的DataAdapter
		setAdapter(dataAdapter);
		// 列表项点击事件

		setOnItemClickListener(this);

	}

	/**
	 * 重新加载全部列表数据
	 */
	public void loadAllData(List<MeirongTeacher> listDataTmp) {
		// Clears first, then copies the elements in; a null argument makes addAll throw after the
		// old rows are already cleared.
		listData.clear();
		listData.addAll(listDataTmp);
		dataAdapter.notifyDataSetChanged();
		updateRefreshDate();
	}

	/**
	 * Appends after the existing rows without clearing, then redraws and updates the refresh time.
	 */
	public void addData(List<MeirongTeacher> listDataTmp) {
		listData.addAll(listDataTmp);
		dataAdapter.notifyDataSetChanged();
		updateRefreshDate();
		UIUtil.sendScroll(this, 10);
	}

	/**
	 * Keeps no data of its own: count, items and rows come from the outer listData, and the
	 * context argument is not stored.
	 */
	public class PersonListViewDataAdapter extends BaseAdapter {
		private int resourceId;

		public PersonListViewDataAdapter(Context context, int textViewResourceId) {
			this.resourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecentViewHolder holder = null;
			// First use inflates the row, caches its views in a holder kept as the tag, and sets
			// this outer view as the booking button's click handler once; recycled rows keep that
			// handler and reuse the holder.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				holder = new RecentViewHolder();
				// 生成用户自定义列表项显示
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(holder);
				holder.imgviLeft = (ImageView) convertView.findViewById(R.id.imgvi_left);
				holder.txtviLeft1 = (TextView) convertView.findViewById(R.id.txtvi_first_left);
				holder.txtviRight1 = (TextView) convertView.findViewById(R.id.txtvi_first_right);
				holder.txtviLeft2 = (TextView) convertView.findViewById(R.id.txtvi_second_left);
				holder.layoutXingji = (LinearLayout) convertView.findViewById(R.id.txtvi_second_right);
				holder.txtviLeft3 = (TextView) convertView.findViewById(R.id.txtvi_third_left);
				holder.txtviRight3 = (TextView) convertView.findViewById(R.id.txtvi_third_right);
				holder.serviceYuyue = (Button) convertView.findViewById(R.id.btn_service_yuyue);
				holder.serviceYuyue.setOnClickListener(PersonListView.this);

			} else {
				holder = (RecentViewHolder) convertView.getTag();
			}
			MeirongTeacher meirongTeacher = listData.get(position);
			// The ImageView is tagged with the record's objid, the same key passed to
			// downloadImage, so a recycled view carries the id of the row it now shows.
			holder.imgviLeft.setTag(meirongTeacher.getObjid());
			imageUtil.downloadImage(holder.imgviLeft, meirongTeacher.getObjid(),
					meirongTeacher.getHeadurl());
			holder.txtviLeft1.setText(meirongTeacher.getPersonname());
			holder.txtviRight1.setText("均价:￥" + meirongTeacher.getPingjunjiage());
			// Values above 10000 are divided by 1000 and shown with 千米; values up to and including
			// 10000 show as they are with 米, so exactly 10000 reads 10000米.
			if (meirongTeacher.getJuli() > 10000) {
				holder.txtviLeft2.setText("距离" + (meirongTeacher.getJuli() / 1000) + "千米");
			} else {
				holder.txtviLeft2.setText("距离" + meirongTeacher.getJuli() + "米");
			}
			// A new XingjiUtil is built over the row's star layout at each bind and given the
			// completed-order count; donetimes is a string, so a null or non-numeric value makes
			// Integer.parseInt throw NumberFormatException out of getView.
			XingjiUtil xingjiUtil = new XingjiUtil(holder.layoutXingji);
			xingjiUtil.parseXingji(Integer.parseInt(meirongTeacher.getDonetimes()));
			holder.txtviLeft3.setText(meirongTeacher.getSavedtimes());
			holder.txtviRight3.setText("接单" + meirongTeacher.getDonetimes() + "次");
			// Both branches are needed because views are recycled: without the GONE branch, a
			// button made visible for one row would stay visible on a later row.
			if (showselect) {
				holder.serviceYuyue.setVisibility(View.VISIBLE);
			} else {
				holder.serviceYuyue.setVisibility(View.GONE);
			}

			// The position is written as a string tag on every bind so the shared onClick finds
			// the row this reused button now belongs to.
			holder.serviceYuyue.setTag(position + "");
			return convertView;
		}

		class RecentViewHolder {
			ImageView imgviLeft;
			TextView txtviLeft1, txtviRight1, txtviLeft2, txtviLeft3, txtviRight3;
			LinearLayout layoutXingji;
			Button serviceYuyue;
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

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as an index into listData; clicks are ignored while no
		// listener is set.
		if (personListViewListener != null) {
			personListViewListener.onPersonListViewItemClick(listData.get(position));
		}
	}

	public interface PersonListViewListener {
		/**
		 * 下拉刷新监听
		 */
		void onPersonListViewRefresh();

		/**
		 * 上拉更多监听
		 */
		void onPersonListViewLoadMore();

		/**
		 * 点击列表某项的监听
		 */
		void onPersonListViewItemClick(MeirongTeacher meirongTeacher);

		/**
		 * 删除某项
		 */
		void onItemClickPersonDeleteButton(MeirongTeacher meirongTeacher);

		/**
		 * 选择某个人
		 */
		void onSelectYuyuePerson(MeirongTeacher meirongTeacher);
	}

	@Override
	public void onClick(View v) {
		if (personListViewListener != null) {
			// Parses back the position tag written in getView and looks up that record; with no
			// listener set, nothing is parsed or looked up.
			int position = Integer.parseInt(v.getTag().toString());
			MeirongTeacher meirongTeacher = listData.get(position);
			personListViewListener.onSelectYuyuePerson(meirongTeacher);
		}
	}
}
