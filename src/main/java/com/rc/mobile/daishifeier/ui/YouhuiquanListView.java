/*
 * Shows coupon records in a list, one row per entry of a private list. Each row shows the amount,
 * the minimum spend and the validity range, and the type string decides whether the row button and
 * the expired badge appear. loadAllData replaces the rows and addData appends to them. Both notify
 * the adapter, which reads the same list in getCount and getView. Taps on a row and on its button
 * go to the public listener field, and nothing happens when that field is null.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.YouhuiquanmingxiOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券listview
 *
 */
public class YouhuiquanListView extends SwipeListView implements AdapterView.OnItemClickListener {

	private Context context;
	/**
	 * Owned by this view: loadAllData and addData copy the caller's elements in here, so later
	 * changes to the caller's list are not shown.
	 */
	private List<YouhuiquanmingxiOut> listData = new ArrayList<YouhuiquanmingxiOut>();

	@SuppressLint("NewApi")
	public YouhuiquanListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public YouhuiquanListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public YouhuiquanListView(Context context) {
		super(context);
		initViews(context);
	}
	public YouhuiquanListViewListener youhuiquanListViewListener = null;
	private void initViews(Context context) {
		
		this.context = context;
		// Clears the inherited swipe flag and removes the dividers before the adapter is attached.
		this.enableSwipeMove = false;
		this.setDividerHeight(0);
		dataAdapter = new YouhuiquanListViewDataAdapter(context, R.layout.common_youhuiquan_item_layout);
		this.setAdapter(dataAdapter);
		this.setOnItemClickListener(this);
	}

	public int screenWidth = 0;
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	/**
	 * getView reads this only for type "1" rows, so a change shows on rows bound afterwards, for
	 * example after the next loadAllData.
	 */
	public boolean showSelectButton = false;

	private YouhuiquanListViewDataAdapter dataAdapter;
	public class YouhuiquanListViewDataAdapter extends BaseAdapter {

		private int resourceId;

		public YouhuiquanListViewDataAdapter(Context context, int textViewResourceId) {
			resourceId = textViewResourceId;
		}

		class RecentViewHolder {

			TextView txtviName,txtviPrice,txtviPriceLimit,txtviTimeLimit;
			ImageButton imgviGet;
			ImageView imgviTimeOver;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		
			RecentViewHolder holder = null;

			// Inflates a row only when there is no recycled view, and keeps its child views in a
			// holder in the tag so that reused rows skip findViewById.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) YouhuiquanListView.this.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				holder = new RecentViewHolder();
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(holder);

				holder.imgviGet = (ImageButton) convertView.findViewById(R.id.imgvi_button);
				holder.imgviTimeOver = (ImageView) convertView.findViewById(R.id.imgvi_time_over);
				holder.txtviName = (TextView) convertView.findViewById(R.id.txtvi_name);
				holder.txtviPrice = (TextView) convertView.findViewById(R.id.txtvi_price);
				holder.txtviPriceLimit = (TextView) convertView.findViewById(R.id.txtvi_xianzhi);
				holder.txtviTimeLimit = (TextView) convertView.findViewById(R.id.txtvi_qixian);
				
			} else {
				holder = (RecentViewHolder) convertView.getTag();
			}
			

			final YouhuiquanmingxiOut youhuiquanmingxiOut = listData.get(position);
			holder.txtviPrice.setText("￥"+youhuiquanmingxiOut.getYouhuiquanjine());
			holder.txtviPriceLimit.setText("最低消费"+youhuiquanmingxiOut.getZuidixiaofeijine()+"元");
			holder.txtviTimeLimit.setText(new StringBuilder().append(youhuiquanmingxiOut.getQishishijian()).append("至").append(youhuiquanmingxiOut.getJieshushijian()).toString());
			// Type "0" always shows the button. Type "1" shows it with the select image only when
			// showSelectButton is set. Any other value, null included, hides it.
			if("0".equals(youhuiquanmingxiOut.getYouhuiquantype()))
			{
				//等待领取
				holder.imgviGet.setVisibility(View.VISIBLE);
			}
			else if("1".equals(youhuiquanmingxiOut.getYouhuiquantype()))
			{
				if(showSelectButton)
				{
					holder.imgviGet.setImageResource(R.drawable.andriod_selectuse);
					holder.imgviGet.setVisibility(View.VISIBLE);
				}
				else {
					//已获得
					holder.imgviGet.setVisibility(View.GONE);
				}
				
			}
			else {
				//已失效
				holder.imgviGet.setVisibility(View.GONE);
			}
			
			// The row index is stored as a string tag and parsed again on click. For example, row
			// 3 gets tag "3", and the click calls onClickLingqu(3) for whichever row the recycled
			// button currently shows.
			holder.imgviGet.setTag(position+"");
			holder.imgviGet.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					onClickLingqu(Integer.parseInt(v.getTag().toString()));
				}
			});
			
			// The badge is set in both branches because a recycled row may still be VISIBLE from
			// an expired ("2") entry.
			if("2".equals(youhuiquanmingxiOut.getYouhuiquantype()))
			{
				holder.imgviTimeOver.setVisibility(View.VISIBLE);
			}
			else {
				holder.imgviTimeOver.setVisibility(View.GONE);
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
			// The id is just the position, so it changes whenever rows are inserted before it.
			return position;
		}
	}

	public void loadAllData(List<YouhuiquanmingxiOut> listData)
	{
		this.listData.clear();
		this.listData.addAll(listData);
		this.dataAdapter.notifyDataSetChanged();
	}
	public void addData(List<YouhuiquanmingxiOut> listData)
	{
		this.listData.addAll(listData);
		this.dataAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position is used directly as the index into listData.
		if(youhuiquanListViewListener != null)
		{
			youhuiquanListViewListener.onYouhuiquanListViewItemClick(listData.get(position));
		}
		
	}

	private void onClickLingqu(int position)
	{
		YouhuiquanmingxiOut youhuiquanmingxiOut = listData.get(position);
		
		if(youhuiquanListViewListener != null)
		{
			youhuiquanListViewListener.onYouhuiquaLingquClick(youhuiquanmingxiOut);
		}
	}
	
	/**
	 * This class calls onYouhuiquanListViewItemClick for row taps and onYouhuiquaLingquClick for
	 * button taps.
	 */
	public interface YouhuiquanListViewListener
	{
		void onItemClickDeleteButton(YouhuiquanmingxiOut youhuiquanmingxi);
		void onYouhuiquanListViewItemClick(YouhuiquanmingxiOut youhuiquanmingxi);
		void onYouhuiquaLingquClick(YouhuiquanmingxiOut youhuiquanmingxi);
	}
}
