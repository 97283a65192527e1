/*
 * Shows the shopping-cart list: a SwipeListView with swiping turned off, drawn by an inner adapter
 * that reads the view's own product list and the per-product counts kept in Global. Each row's
 * minus and plus buttons change the count in Global for that product and a running total keyed by
 * selectType, then redraw the list and notify gouwucheListViewListener. The two price methods sum
 * unit price times count over the listed products that have an entry in Global.selectItems.
 * createPushRefresh wraps the list in a pull-to-refresh container that forwards pulls to the
 * listener. The refresh-time label is only updated once createPushRefresh has run.
 */
package com.rc.mobile.daishifeier.ui.product;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.product.ProductOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class GouwucheListView extends SwipeListView implements
		android.widget.AdapterView.OnItemClickListener, View.OnClickListener {

	/************************************************************************
	公有属性
	************************************************************************/
	public interface GouwucheListViewListener
	{
		/**
		 * Declared for callers, but the shown code never calls this or the item-click callback;
		 * only the count-change, refresh and load-more callbacks are fired.
		 */
		public void		onItemClickProductDeleteButton(ProductOut entity);
		public void		onProductListViewItemClick(ProductOut entity);
		public void		onProductSelectCountChange();
		public void		onProductListViewRefresh();
		public void		onProductListViewLoadMore();
	}
	/**
	 * Every callback site checks this for null first, so leaving it unset just drops the events.
	 */
	public GouwucheListViewListener	gouwucheListViewListener = null;
	
	public int		screenWidth = 0;
	
	/************************************************************************
	公有方法
	************************************************************************/
	public GouwucheListView(Context context) {
		super(context);
		// Every constructor calls initViews after super, so the adapter and divider are in place
		// however the view is created.
		initViews(context);
	}

	public GouwucheListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public GouwucheListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	public void		createPushRefresh(LinearLayout parentLayout)
	{
	      // The listener is set on the class, not on an instance, so it is shared by every wrapper
	      // and the last assignment wins; it is set before the wrapper is built, and its callback
	      // returns this list.
	      PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
	   		 public ListView onGetDataListViewWithRefresh() {
	   			return GouwucheListView.this;
	   		}
	      };
	      pullToRefreshListViewNormal = new PullToRefreshListViewNormal(context);
	      pullToRefreshListViewNormal.setPullRefreshEnabled(true);
	      pullToRefreshListViewNormal.setPullLoadEnabled(true);
	      // Pull-up loading is on, but loading when the list is scrolled to its end is off.
	      pullToRefreshListViewNormal.setScrollLoadEnabled(false);
	      pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	  			@Override
	  			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	  			{
	                if(gouwucheListViewListener != null)
	                {
	                	gouwucheListViewListener.onProductListViewRefresh();
	                }
	                // The refresh is marked complete right after the listener returns, without
	                // waiting for new data; later data arrives through loadAllData or addData.
	                refreshView.onPullDownRefreshComplete();
	  			}
	  			
	  			@Override
	  			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	  			{
	                if(gouwucheListViewListener != null)
	                {
	                	gouwucheListViewListener.onProductListViewLoadMore();
	                }
	                refreshView.onPullUpRefreshComplete();
	  			}
	      });
	      pullToRefreshListViewNormal.setLayoutParams(new LinearLayout.LayoutParams(
	                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	      // parentLayout must be a LinearLayout, because the layout params set above are
	      // LinearLayout params.
	      parentLayout.addView(pullToRefreshListViewNormal);
	}
	
	private void		updateRefreshDate()
	{
		// Stays null until createPushRefresh has run; before that, updating the label does
		// nothing.
		if(pullToRefreshListViewNormal != null)
	    {
            // Hour, minute and second, each followed by a Chinese unit character; for example
            // 14:05:09 is shown as "14点05分09秒".
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH点mm分ss秒"); 
            pullToRefreshListViewNormal.setLastUpdatedLabel(dateFormat.format(new Date()));
	    }
	}

	private void		initViews(Context context)
	{
		this.context = context;
		// Turns off the swipe-to-reveal behaviour from SwipeListView for this list.
		enableSwipeMove = false;
		// A one-pixel divider drawn from a colour resource.
		setDivider(context.getResources().getDrawable(R.color.tab_split_line_color));
		setDividerHeight(1);
	    dataAdapter = new ProductListViewDataAdapter(context,R.layout.common_gouwuche_item_layout);
		setAdapter(dataAdapter);
		
		setOnItemClickListener(this);
	}
	
	public void		refreshData()
	{
	    // Redraws the rows so they show counts that have changed in Global since the last draw.
	    dataAdapter.notifyDataSetChanged();
	}

    /**
     * Returns 0 for an empty list or when no listed product is in Global.selectItems. For example,
     * a price of "12.5" with a count of 2 adds 25.0. A price string that is not numeric makes
     * Float.parseFloat throw.
     */
    public float	parseAllSelectPrice()
    {
    	float allprice = 0;
    	for(ProductOut productOut : this.listData)
    	{
    		if(Global.selectItems.containsKey(productOut.getObjid()))
    		{
    			float price = Float.parseFloat(productOut.getShangpinjiage())*Global.selectItems.get(productOut.getObjid());
    			allprice += price;
    		}
    	}
    	return allprice;
    }

    /**
     * Works the same way as parseAllSelectPrice but uses getShichangjiage as the unit price, so
     * the two totals can be shown side by side.
     */
    public float	parseAllSelectPriceOther()
    {
    	float allprice = 0;
    	for(ProductOut productOut : this.listData)
    	{
    		if(Global.selectItems.containsKey(productOut.getObjid()))
    		{
    			float price = Float.parseFloat(productOut.getShichangjiage())*Global.selectItems.get(productOut.getObjid());
    			allprice += price;
    		}
    	}
    	return allprice;
    }

	public void		loadAllData(List<ProductOut> listData)
	{
		// The elements are copied into this view's own list, so later changes to the caller's list
		// do not reach the adapter.
		this.listData.clear();
		this.listData.addAll(listData);
	    dataAdapter.notifyDataSetChanged();
	    
	    updateRefreshDate();
	}
	
	public void		addData(List<ProductOut> listData)
	{
		// Appends rather than replaces. Duplicate products are not filtered out, so each one gets
		// its own row.
		this.listData.addAll(listData);
	    dataAdapter.notifyDataSetChanged();
	    
	    updateRefreshDate();
	    UIUtil.sendScroll(this, 10);
	}
	
   
	@Override
	public void		onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}
	@Override
	public void onClick(View v) {
	}
	
	/************************************************************************
	私有属性
	************************************************************************/
	private PullToRefreshListViewNormal pullToRefreshListViewNormal;
	/**
	 * The only data the adapter reads. Row positions used as button tags are indexes into this
	 * list.
	 */
	private List<ProductOut> 		listData = new ArrayList<ProductOut>();
	private Context 				context;
	private ProductListViewDataAdapter		dataAdapter;
	private ImageDownloadUtil		imageUtil = new ImageDownloadUtil();
	/**
	 * Passed as text to Global.downAllSelect and Global.upAllSelect, so the totals are kept
	 * separately for each value; it defaults to 1.
	 */
	public	int		selectType = 1;
	/************************************************************************
	私有方法
	************************************************************************/
	private ProductOut		findEntityById(String	objid)
	{
		ProductOut	entity = null;
		for(Iterator<ProductOut>	iterator = this.listData.iterator();iterator.hasNext();)
		{
			entity = iterator.next();
			if(entity.getObjid().equals(objid))
			{
				return entity;
			}
		}
		return null;
	}
	/************************************************************************
	事件响应
	************************************************************************/
	private OnClickListener onClickLeftButtonListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			String entityobjid = "";
			// The tag is the row position as text, set in getView. It is read at click time, so
			// the product comes from listData as it is now.
			int position = Integer.parseInt(v.getTag().toString());
			ProductOut entity = listData.get(position);
			entityobjid = entity.getObjid();
			// The product's own count is changed first, then the total for selectType. After that
			// the list is redrawn so the new count shows, and then the listener hears about it.
			Global.downSelect(entityobjid);
			Global.downAllSelect(""+selectType);
			dataAdapter.notifyDataSetChanged();
			if(gouwucheListViewListener != null)
			{
				gouwucheListViewListener.onProductSelectCountChange();
			}
		}
	};	
	private OnClickListener onClickRightButtonListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			String entityobjid = "";
			int position = Integer.parseInt(v.getTag().toString());
			ProductOut entity = listData.get(position);
			entityobjid = entity.getObjid();
			Global.upSelect(entityobjid);
			Global.upAllSelect(""+selectType);
			dataAdapter.notifyDataSetChanged();
			if(gouwucheListViewListener != null)
			{
				gouwucheListViewListener.onProductSelectCountChange();
			}
		}
	};	
	
	
	/************************************************************************
	列表适配器
	************************************************************************/
	public class ProductListViewDataAdapter extends BaseAdapter 
	{
		/**
		 * Caches the row's child views in the row's tag, so a recycled row skips findViewById.
		 */
		class RecentViewHolder {  
	         ImageButton  imgviLeft;// 减少数量
	         ImageView  imgviProduct;// 默认图标
	         ImageButton imgviRight;// 增加数量
	         TextView     txtviName;//商品名
	         TextView     txtviPrice;// 价格
	         TextView     txtviNumber;// 数量      
	     } 
	  
		 public ProductListViewDataAdapter(Context context, int textViewResourceId)  
		 {  
		      // The context argument is not kept; only the layout id is stored for inflating rows.
		      resourceId = textViewResourceId;  
		 }
		 
		 @Override  
		 public int getCount() 
		 {  
		      return listData.size();  
		 }
		 
		 @Override  
		 public Object getItem(int position) 
		 {  
		      return listData.get(position);  
		 }
		 
		 @Override  
		 public long getItemId(int position) 
		 {  
		      // The position doubles as the id, so ids are not stable when the list is reloaded.
		      return position;  
		 }
		 
		 @Override  
		 public View getView(int position, View convertView, ViewGroup parent) 
		 {  
		      RecentViewHolder  mRecentViewHolder = null;  
		      View view;  
		      if (convertView == null)
		      {  
		           LayoutInflater mInflater = (LayoutInflater) getContext()  
		                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		           mRecentViewHolder = new RecentViewHolder();  
                   // Inflated without a parent, so the layout's root layout params are not
                   // applied.
                   convertView = mInflater.inflate(resourceId, null);  
		           view = convertView;  
		           view.setTag(mRecentViewHolder);  
		           
			        mRecentViewHolder.imgviProduct = (ImageView) convertView.findViewById(R.id.imgvi_left);
			        mRecentViewHolder.imgviLeft = (ImageButton) convertView.findViewById(R.id.info_cutId);
			        mRecentViewHolder.imgviRight = (ImageButton) convertView.findViewById(R.id.info_addNumId);
			        mRecentViewHolder.txtviName = (TextView) convertView.findViewById(R.id.txtvi_left_1);
			        mRecentViewHolder.txtviPrice = (TextView) convertView.findViewById(R.id.txtvi_jiage);
			        mRecentViewHolder.txtviNumber = (TextView) convertView.findViewById(R.id.info_numId);
		      } 
		      else 
		      {  
		           view = convertView;  
		           mRecentViewHolder = (RecentViewHolder) view.getTag();  
		      } 
		      ProductOut productItemOut = listData.get(position);
		      // Listeners and position tags are set on every bind, because a recycled row still
		      // carries the tags of the row it showed before.
		      mRecentViewHolder.imgviLeft.setOnClickListener(onClickLeftButtonListener);
		      mRecentViewHolder.imgviRight.setOnClickListener(onClickRightButtonListener);
		      mRecentViewHolder.imgviLeft.setTag(""+position);
		      mRecentViewHolder.imgviRight.setTag(""+position);
		        
		      // The product id is set as the tag before the download call, so a recycled image
		      // view is tagged with the product it now shows.
		      mRecentViewHolder.imgviProduct.setTag(productItemOut.getObjid());
		      imageUtil.downloadImage(mRecentViewHolder.imgviProduct, productItemOut.getObjid(),productItemOut.getShangpintupian());
		      int number = Global.parseSelect(productItemOut.getObjid());
		      // With a count of zero the minus button and the count are hidden and only plus stays
		      // visible. Any other count, for example 3, shows "3" and both controls.
		      if(0 == number)
		      {
		    	  mRecentViewHolder.txtviNumber.setText("0");
		    	  mRecentViewHolder.imgviLeft.setVisibility(View.GONE);
		    	  mRecentViewHolder.txtviNumber.setVisibility(View.GONE);
		      }
		      else
		      {
		    	  mRecentViewHolder.txtviNumber.setText(""+number);
		    	  mRecentViewHolder.imgviLeft.setVisibility(View.VISIBLE);
		    	  mRecentViewHolder.txtviNumber.setVisibility(View.VISIBLE);
		      }
		      
		      mRecentViewHolder.txtviName.setText(productItemOut.getName());
		      mRecentViewHolder.txtviPrice.setText("￥"+productItemOut.getShangpinjiage()+"元");
		      return view;  
		 }  
		 private int resourceId;  
		 
		  
	}
}
