/*
 * A list view whose rows show a title line over a detail line, with an optional icon, an optional
 * important marker and a hidden right-hand area that acts as a delete button once swiping is
 * turned on. Callers fill rows with addData and then call loadData to refresh. The style setters
 * only store values, which the inner adapter applies to every row in getView. Tapping a row
 * highlights it and reports its id through viewListListener; tapping the right-hand area reports
 * the id as a delete request and hides the area again.
 */
package com.rc.mobile.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;

import java.util.ArrayList;
import java.util.List;

public class CommonDoubleLineUpOneDownOneLayout extends SwipeListView implements AdapterView.OnItemClickListener
{
	private Context context;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth=0;
	
	/**
	 * Both are divisors of the screen width, and dividing by 1/0.225 equals multiplying by 0.225,
	 * so a 320-pixel screen gives 72 pixels. widthPersent sizes the right-hand area in each row,
	 * and delWidthPersent sets the swipe distance given to setRightViewWidth; screenWidth stays 0
	 * until openRightMoveDelete is called.
	 */
	private static double widthPersent=1/0.225;	
	private static double delWidthPersent=1/0.225;
	

	/**
	 * The colour fields hold resource ids, not colour values: getView resolves them with
	 * getResources().getColor, so setTextColor must be given R.color ids.
	 */
	private int topTextClolor=R.color.black_color;
	private int bottomTextColor=R.color.normal_text_graycolor;
	
	private int topTextGravity=Gravity.LEFT;
	private int bottomTextGravity=Gravity.LEFT;
	
	private	int topTextTextSize=15;
	private	int bottomTextTextSize=13;
	/**
	 * Maximum number of lines for the detail text; longer text is cut with an ellipsis at the end.
	 */
	private	int bottomTextLins=2;
	
    private	boolean showimage=false;
    private	int imageId=R.drawable.arrow_listpage;
    
    /**
     * Row position to highlight; -1 means no row is highlighted and every row gets normalColor.
     */
    private	int selectedId=-1;
    /**
     * These are also resource ids, applied with setBackgroundResource.
     */
    private	int normalColor=R.color.transparent_color;
    private	int highlightedColor=R.color.transparent_color;
    
    
    private	int importentImageId=R.drawable.importent;
	
    
    
	/** 适配adapter */
	private DoubleDataAdapter dataAdapter;

	/** 内部接口 点击回调 **/
	public interface ViewListListenerCommonDoubleLineUpOneDownOneLayout {
		void onItemClickCommonDoubleLineUpOneDownOneLayout(String itemId);
		void onItemClickDeleteButton(String itemId);
	}
	/**
	 * When false, the important marker is GONE in every row. When true, it is shown only for rows
	 * added as important, and the other rows keep it INVISIBLE, so it still takes up space.
	 */
	public boolean showimportent=false;
	/** 内部接口实例 点击回调 **/
	public ViewListListenerCommonDoubleLineUpOneDownOneLayout viewListListener = null;
	
	/** 保存数据数组 **/
	private List<BusinessData> dataList;
    /** 业务信息类 */
    class BusinessData {
    	public String getId() {
    		return id;
    	}
    	public void setId(String id) {
    		this.id = id;
    	}
    	/**
		 * @param top the top to set
		 */
		public void setTop(String top) {
			this.top = top;
		}
		/**
		 * @return the top
		 */
		public String getTop() {
			return top;
		}
		/**
		 * @return the bottom
		 */
		public String getBottom() {
			return bottom;
		}
		/**
		 * @param bottom the bottom to set
		 */
		public void setBottom(String bottom) {
			this.bottom = bottom;
		}
		/**
		 * 是否重要
		 */
		private boolean isImportent;
		/**
		 * @return the isImportent
		 */
		public boolean isImportent() {
			return isImportent;
		}
		/**
		 * @param isImportent the isImportent to set
		 */
		public void setImportent(boolean isImportent) {
			this.isImportent = isImportent;
		}
    	private String id;
    	/**
    	 * 标题
    	 */
    	private String top;
    	/**
    	 * 详细说明
    	 */
    	private String bottom;
    	
    }


	public CommonDoubleLineUpOneDownOneLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public CommonDoubleLineUpOneDownOneLayout(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		init();
	}

	public CommonDoubleLineUpOneDownOneLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Shared by all constructors: disables swiping, sets a one-pixel divider, and wires the
	 * adapter and the row click listener to this view.
	 */
	private void init() {
		
		//是否开启右滑删除
		enableSwipeMove=false;
		
		super.setDivider(context.getResources().getDrawable(R.color.border_normal));
		super.setDividerHeight(1);
		
		// The list is created before the adapter is attached, because the adapter's getCount reads
		// dataList as soon as the adapter is set.
		dataList = new ArrayList<BusinessData>();
		dataAdapter = new DoubleDataAdapter(context,R.layout.common_double_line_upone_downone_layout);
		this.setAdapter(dataAdapter);

		this.setOnItemClickListener(this);
	}

    
    
    
    /**
     * 根据所传入的ID 查出数组对应的索引，然后删除在刷新视图
     *
     */
    public void delFromArray(String storeId){
    	// Removes only the first row whose id equals storeId and refreshes at once; breaking right
    	// after the remove stops the for-each loop from stepping over the changed list. If no id
    	// matches, nothing happens.
    	int index=0;
		for(BusinessData news:dataList){
			if(news.getId().equals(storeId)){
				dataList.remove(index);
				dataAdapter.notifyDataSetChanged();
				break;
			}
			index++;
		}		
    }
    
    /**
     * 打开右滑删除
     * screenWidth 屏幕宽度   如果屏幕是320的，那么屏幕宽度就是320
     * */
	public void openRightMoveDelete(int screenWidth){
		
		this.screenWidth=screenWidth;
		// Example: 320 / (1/0.225) = 72, so a swipe reveals 72 pixels, the same width getView
		// gives the right-hand area.
		setRightViewWidth((int)(screenWidth /delWidthPersent));
		enableSwipeMove=true;
	} 
	
	/**
	 * Takes a row position, not an item id, and only shows on the next refresh.
	 */
	public void setHighlighted(int selectedId){
		this.selectedId=selectedId;
	}
	
	public void setHighlightedColor(int normalColor,int highlightedColor){
		this.normalColor=normalColor;
		this.highlightedColor=highlightedColor;
	}
	
	/**   设置文本颜色 */
	public void setTextColor(int topClolor,int bottomColor){
		  bottomTextColor=bottomColor;
		  topTextClolor=topClolor;
	}
	
	/**   设置文本对齐方式 */
	public void setTextGravity(int topGravity,int bottomGravity){
		  topTextGravity=topGravity;
		  bottomTextGravity=bottomGravity;
	}
	
	/**   设置文本字体大小 */
	public void setTextSize(int toptextsize,int bottomtextsize){
		  topTextTextSize=toptextsize;
		  bottomTextTextSize=bottomtextsize;
	}
	
	/**   设置文本行数 */
	public void setTextLins(int lins){
		 bottomTextLins=lins;
	}
		
	/** 设置图片  **/
	public void setTextImage(int id){
		// From now on getView sets this drawable as the icon background of every row.
		showimage=true;
		imageId=id;
	}
	
	// 添加数据
	public void addData(String id, String top,String bottom, boolean isImportent) {
		BusinessData businessData = new BusinessData();
		businessData.setId(id);
		businessData.setTop(top);
		businessData.setBottom(bottom);
		businessData.setImportent(isImportent);
		dataList.add(businessData);
	}

	// 加载数据刷新列表
	public void loadData() {
		dataAdapter.notifyDataSetChanged();
	}

	// 清空数据
	public void onClear() {
		// Like addData, this does not refresh the view, so call loadData afterwards.
		dataList.clear();
	}
	
	// 得到列表数据
	public List<BusinessData> getData() {
		// Returns the live backing list, so changes made to it show after the next loadData.
		return dataList;
	}
	
	
	public class DoubleDataAdapter extends BaseAdapter {
		class RecentViewHolder {
			ImageView img;
			ImageView imgImportent;
			TextView topText;
			TextView bottomText;
			public RelativeLayout item_left;
			// 右侧隐藏区域
			public RelativeLayout item_right;

		}

		/**
		 * Layout resource that is inflated for each new row.
		 */
		private int resourceId;

		public DoubleDataAdapter(Context context, int textViewResourceId) {
			resourceId = textViewResourceId;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored in the view's tag, while new rows are inflated
			// and their child views looked up once.
			RecentViewHolder holder = null;
			// 如果缓存convertView为空，则需要创建View
			if (convertView == null) {
				final LayoutInflater mInflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new RecentViewHolder();
				convertView = mInflater.inflate(resourceId, null);
				convertView.setTag(holder);
				holder.img = (ImageView) convertView.findViewById(R.id.img_common_double_line_upone_downone);
				holder.imgImportent = (ImageView) convertView.findViewById(R.id.img_common_double_line_upone_downone_importent);
				holder.topText = (TextView) convertView.findViewById(R.id.txtvi_common_double_line_upone_downone_top_text);
				holder.bottomText = (TextView) convertView.findViewById(R.id.txtvi_common_double_line_upone_downone_bottom_text);
				holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
				holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			} else {
				holder = (RecentViewHolder) convertView.getTag();
			}
			
			// Every style is set again on each call, because a recycled row still carries whatever
			// its previous position set.
			holder.topText.setTextColor(getResources().getColor(topTextClolor));
			holder.bottomText.setTextColor(getResources().getColor(bottomTextColor));
			
			holder.topText.setText(dataList.get(
					position).getTop());
			holder.bottomText.setText(dataList.get(
					position).getBottom());
			
			holder.topText.setGravity(topTextGravity);
			holder.bottomText.setGravity(bottomTextGravity);
			
			holder.topText.setTextSize(topTextTextSize);
			holder.bottomText.setTextSize(bottomTextTextSize);
			holder.bottomText.setMaxLines(bottomTextLins);
			holder.bottomText.setEllipsize(TextUtils.TruncateAt.END);
			
			// Skipped unless setTextImage has been called.
			if(showimage){
			    holder.img.setBackgroundResource(imageId);
			}
			
			//设置重要标签是否显示
			if(showimportent){
				if(dataList.get(position).isImportent)
				{
				    holder.imgImportent.setVisibility(View.VISIBLE);
				    holder.imgImportent.setBackgroundResource(importentImageId);
				}
				else
				{
					holder.imgImportent.setVisibility(View.INVISIBLE);
				}
				
			}else{
			   holder.imgImportent.setVisibility(View.GONE);
			}

			// The left part fills the row and the right part is screenWidth × 0.225 wide: 72
			// pixels on a 320-pixel screen, or 0 before openRightMoveDelete.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);// FILL_PARENT, FILL_PARENT
			holder.item_left.setLayoutParams(lp1);
			int width=(int)(screenWidth/widthPersent);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);// FILL_PARENT, FILL_PARENT
			holder.item_right.setLayoutParams(lp2);
			// The item id travels in the right-hand area's tag, so the click handler reports the
			// id of the row this view currently shows, even after recycling.
			holder.item_right.setTag(dataList.get(position).getId());
			holder.item_right.setOnClickListener(new	OnClickListener() {
				public void onClick(View v) {
					
					if (viewListListener != null) {						
							viewListListener.onItemClickDeleteButton(v.getTag().toString());
					}
					// After the delete request is reported, the revealed area is hidden again; the
					// row itself is not removed here, which is what delFromArray does.
					CommonDoubleLineUpOneDownOneLayout.this.hideShowRight();
				}
			});
			
			// Example: with selectedId 2, position 2 is painted with highlightedColor and every
			// other position with normalColor.
			if(selectedId!=-1){
				 if(selectedId==	position){
					convertView.setBackgroundResource(highlightedColor);
				}else{
					convertView.setBackgroundResource(normalColor);
				}
			}else{
			     convertView.setBackgroundResource(normalColor);
			}
			
			return convertView;
		}
		

	}

	/**
	 * Stores the tapped position as the highlight, redraws so the colour moves to that row, then
	 * reports the row's id.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		setHighlighted(position);
		loadData();
		if (viewListListener != null) {
			viewListListener.onItemClickCommonDoubleLineUpOneDownOneLayout(dataList.get(position).getId());
		}
	}

}
