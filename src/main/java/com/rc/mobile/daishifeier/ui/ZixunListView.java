/*
 * Lists consultation messages, each row showing the question and either the reply or a "no reply
 * yet" text. loadAllData replaces the rows and addData appends to them. Both notify the adapter,
 * which reads the same private list. Row taps go to the public listener when it is set.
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
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.model.LiuyanSubmit;
import com.rc.mobile.ui.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询信息列表
 *
 */
public class ZixunListView extends SwipeListView implements AdapterView.OnItemClickListener {

	private Context context;
	private List<LiuyanSubmit> listData = new ArrayList<LiuyanSubmit>();

	@SuppressLint("NewApi")
	public ZixunListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ZixunListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ZixunListView(Context context) {
		super(context);
		initViews(context);
	}
	public ZixunListViewListener zixunListViewListener = null;
	private void initViews(Context context) {
		
		this.context = context;
		// Clears the inherited swipe flag and removes the dividers before the adapter is attached.
		this.enableSwipeMove = false;
		this.setDividerHeight(0);
		dataAdapter = new ZixunListViewDataAdapter(context, R.layout.common_zixun_item);
		this.setAdapter(dataAdapter);
		this.setOnItemClickListener(this);
	}

	public int screenWidth = 0;

	private ZixunListViewDataAdapter dataAdapter;
	public class ZixunListViewDataAdapter extends BaseAdapter {

		private int resourceId;

		public ZixunListViewDataAdapter(Context context, int textViewResourceId) {
			resourceId = textViewResourceId;
		}

		class RecentViewHolder {

			TextView txtviFirst,txtviSecond;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		
			RecentViewHolder holder = null;

			// A row is inflated only when there is no recycled view, and its two text views are
			// kept in a holder in the tag.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) ZixunListView.this.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				holder = new RecentViewHolder();
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(holder);

				holder.txtviFirst = (TextView) convertView.findViewById(R.id.txtvi_first);
				holder.txtviSecond = (TextView) convertView.findViewById(R.id.txtvi_second);
				
			} else {
				holder = (RecentViewHolder) convertView.getTag();
			}
			

			final LiuyanSubmit liuyan = listData.get(position);
			holder.txtviFirst.setText("咨询:"+liuyan.getContent());
			// A null or empty reply shows the placeholder. Both branches set the text so that a
			// recycled row never keeps an earlier reply.
			if(liuyan.getSendcontent() != null && liuyan.getSendcontent().length()>0)
			{
				holder.txtviSecond.setText("回复:"+liuyan.getSendcontent());
			}
			else {
				holder.txtviSecond.setText("暂无回复");
			}
			
			return convertView;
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

	/**
	 * Copies the given elements after clearing, so the caller's list object is not kept.
	 */
	public void loadAllData(List<LiuyanSubmit> listData)
	{
		this.listData.clear();
		this.listData.addAll(listData);
		this.dataAdapter.notifyDataSetChanged();
	}
	public void addData(List<LiuyanSubmit> listData)
	{
		this.listData.addAll(listData);
		this.dataAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Uses the position directly as the list index. A null listener means taps are ignored.
		if(zixunListViewListener != null)
		{
			zixunListViewListener.onZixunListViewItemClick(listData.get(position));
		}
		
	}

	/**
	 * This class calls only onZixunListViewItemClick, for row taps.
	 */
	public interface ZixunListViewListener
	{
		void onItemClickDeleteButton(LiuyanSubmit liuyan);
		void onZixunListViewItemClick(LiuyanSubmit liuyan);
	}
}
