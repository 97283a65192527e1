/*
 * Lists orders. Each row shows up to four product thumbnails, a status label, the order number,
 * the amount and the time, along with receive, review and buy-again buttons. The status label and
 * the button visibility are both worked out from the order's paid, shipped, completed and reviewed
 * flags and its payment type, unless dingdanStatus is set, in which case that text is shown as the
 * status instead. Row taps and button taps look up the ProductDingdanOut at the tapped position in
 * listData and pass it to productDingdanListViewListener; nothing happens when the listener is
 * null. loadAllData replaces the rows and addData appends to them, and each triggers a redraw.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.product.ProductDingdanOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ProductDingdanListView extends SwipeListView implements
		android.widget.AdapterView.OnItemClickListener {

	/************************************************************************
	公有属性
	************************************************************************/
	public interface ProductDingdanListViewListener
	{
		/**
		 * Declared for callers, but the shown code never fires this callback; the delete image in
		 * each row gets no click listener.
		 */
		public void		onItemClickDeleteButton(ProductDingdanOut entity);
		public void		onProductDingdanListViewItemClick(ProductDingdanOut entity);
		public void		onClickProductDingdanListViewShouhuo(ProductDingdanOut entity);
		public void		onClickProductDingdanListViewPingjia(ProductDingdanOut entity);
		public void		onClickProductDingdanListViewBuyAgain(ProductDingdanOut entity);
	}
	public ProductDingdanListViewListener	productDingdanListViewListener = null;
	
	public int		screenWidth = 0;
	/**
	 * Read on every getView; when non-empty, the same text is shown as the status of every row.
	 */
	public String	dingdanStatus;
	
	/************************************************************************
	公有方法
	************************************************************************/
	public ProductDingdanListView(Context context) {
		super(context);
		initViews(context);
	}

	public ProductDingdanListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public ProductDingdanListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void		initViews(Context context)
	{
		this.context = context;
		// Swiping is disabled and the divider height is zero.
		enableSwipeMove = false;
		setDividerHeight(0);
	    dataAdapter = new ProductDingdanListViewDataAdapter(context,R.layout.common_productdingdan_item);
		setAdapter(dataAdapter);
		setOnItemClickListener(this);
	}

	public void		loadAllData(List<ProductDingdanOut> listData)
	{
		this.listData.clear();
		// The orders are copied into the view's own list, so the caller can reuse or change its
		// list without affecting the rows.
		this.listData.addAll(listData);
	    dataAdapter.notifyDataSetChanged();
	}
	
	public void		addData(List<ProductDingdanOut> listData)
	{
		// Appends without checking for duplicates, so repeated orders each get their own row.
		this.listData.addAll(listData);
	    dataAdapter.notifyDataSetChanged();
	}
	
   
	@Override
	public void		onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(productDingdanListViewListener != null)
		{
			// position is an index into listData; a row tap hands over the order at that index.
			productDingdanListViewListener.onProductDingdanListViewItemClick(this.listData.get(position));
		}
	}
	
	/************************************************************************
	私有属性
	************************************************************************/
	private List<ProductDingdanOut> 		listData = new ArrayList<ProductDingdanOut>();
	private Context 				context;
	private ProductDingdanListViewDataAdapter		dataAdapter;
	private ImageDownloadUtil		imageUtil = new ImageDownloadUtil();
	
	/************************************************************************
	事件响应
	************************************************************************/
	private void	onClickButtonPingjia(int position)
	{
		// The position comes from the button's tag, so this uses the order at that index in
		// listData at tap time.
		ProductDingdanOut entity = listData.get(position);
		if(productDingdanListViewListener != null)
		{
			productDingdanListViewListener.onClickProductDingdanListViewPingjia(entity);
		}
	}
	private void	onClickButtonBuyAgain(int position)
	{
		ProductDingdanOut entity = listData.get(position);
		if(productDingdanListViewListener != null)
		{
			productDingdanListViewListener.onClickProductDingdanListViewBuyAgain(entity);
		}
	}
	private void	onClickButtonShouhuo(int position)
	{
		ProductDingdanOut entity = listData.get(position);
		if(productDingdanListViewListener != null)
		{
			productDingdanListViewListener.onClickProductDingdanListViewShouhuo(entity);
		}
	}
	/************************************************************************
	列表适配器
	************************************************************************/
	public class ProductDingdanListViewDataAdapter extends BaseAdapter 
	{
		/**
		 * Holds the row's child views in the row tag, so a recycled row does not repeat the
		 * findViewById lookups.
		 */
		class RecentViewHolder {  
			 ImageView  imgviProduct1;// 默认图标
	         ImageView  imgviProduct2;// 默认图标
	         ImageView  imgviProduct3;// 默认图标
	         ImageView  imgviProduct4;// 默认图标
			 
	         TextView     txtviStatus;//配送情况
	         TextView     txtviTime;// 时间
	         TextView     txtviNumber;// 订单号码      
	         TextView     txtviPrice;// 订单价格
	         ImageView  imgviDelete;//删除
	         
	         Button      btnServiceShouhuo;//收货
	         Button      btnServicePingjia;//评价
	         Button      btnServiceAgain;//再次购买
	     } 
	  
		 public ProductDingdanListViewDataAdapter(Context context, int textViewResourceId)  
		 {  
		      // The context argument is not kept; rows are inflated through the list view's own
		      // context.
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
		      // The position is used as the id, so ids shift whenever rows are replaced or
		      // inserted.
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
                   // Inflated without a parent, so the root layout params in the layout file are
                   // not applied.
                   convertView = mInflater.inflate(resourceId, null);  
		           view = convertView;  
		           view.setTag(mRecentViewHolder);  
		           
			        mRecentViewHolder.imgviDelete = (ImageView) convertView.findViewById(R.id.imgvi_delete);
			        mRecentViewHolder.imgviProduct1 = (ImageView) convertView.findViewById(R.id.imgvi_productimage1);
			        mRecentViewHolder.imgviProduct2 = (ImageView) convertView.findViewById(R.id.imgvi_productimage2);
			        mRecentViewHolder.imgviProduct3 = (ImageView) convertView.findViewById(R.id.imgvi_productimage3);
			        mRecentViewHolder.imgviProduct4 = (ImageView) convertView.findViewById(R.id.imgvi_productimage4);
			        
			        mRecentViewHolder.txtviStatus= (TextView) convertView.findViewById(R.id.txtvi_dingdanstatus);
			        mRecentViewHolder.txtviNumber = (TextView) convertView.findViewById(R.id.txtvi_dingdannumber);
			        mRecentViewHolder.txtviPrice = (TextView) convertView.findViewById(R.id.txtvi_dingdanjiage);
			        mRecentViewHolder.txtviTime = (TextView) convertView.findViewById(R.id.txtvi_dingdan_time);
                    
                    mRecentViewHolder.btnServicePingjia = (Button) convertView.findViewById(R.id.btn_pingjia);
                    mRecentViewHolder.btnServiceAgain = (Button) convertView.findViewById(R.id.btn_productagin);
                    mRecentViewHolder.btnServiceShouhuo = (Button) convertView.findViewById(R.id.btn_hasshouhuo);
		      } 
		      else 
		      {  
		           view = convertView;  
		           mRecentViewHolder = (RecentViewHolder) view.getTag();  
		      } 
		      ProductDingdanOut entityItem = listData.get(position);
		      // All four thumbnails are reset first because a recycled row may still show images
		      // from another order. INVISIBLE keeps their space, so rows with fewer products keep
		      // the same height.
		      mRecentViewHolder.imgviProduct1.setVisibility(View.INVISIBLE);
			  mRecentViewHolder.imgviProduct2.setVisibility(View.INVISIBLE);
			  mRecentViewHolder.imgviProduct3.setVisibility(View.INVISIBLE);
			  mRecentViewHolder.imgviProduct4.setVisibility(View.INVISIBLE);
		      // An order with a null or empty product list shows no thumbnails at all.
		      if(null != entityItem.getProductList() && entityItem.getProductList().size()>0)
		      {
				  String entityobjid = "";
				  String entityurl = "";
		    	  // Shows at most the first four items. With 6 items slots 1 to 4 are filled; with
		    	  // 2 items slots 3 and 4 stay invisible.
		    	  for(int ii=0;ii<4 && ii<entityItem.getProductList().size();ii++)
		    	  {
		    		  if(0 == ii)
		    		  {
		    			  // Each slot gets the product id as its tag before the download call,
		    			  // matching the way the cart list tags its images.
		    			  entityobjid = entityItem.getProductList().get(0).getObjid();
						  entityurl = entityItem.getProductList().get(0).getShangpintupian();
		    			  mRecentViewHolder.imgviProduct1.setTag(entityobjid);
		    			  mRecentViewHolder.imgviProduct1.setVisibility(View.VISIBLE);
		    			  imageUtil.downloadImage(mRecentViewHolder.imgviProduct1, entityobjid,entityurl);
		    		  }
		    		  if(1 == ii)
		    		  {
		    			  entityobjid = entityItem.getProductList().get(1).getObjid();
		    			  entityurl = entityItem.getProductList().get(1).getShangpintupian();
		    			  mRecentViewHolder.imgviProduct2.setTag(entityobjid);
		    			  mRecentViewHolder.imgviProduct2.setVisibility(View.VISIBLE);
		    			  imageUtil.downloadImage(mRecentViewHolder.imgviProduct2, entityobjid,entityurl);
		    		  }
		    		  if(2 == ii)
		    		  {
		    			  entityobjid = entityItem.getProductList().get(2).getObjid();
		    			  entityurl = entityItem.getProductList().get(2).getShangpintupian();
		    			  mRecentViewHolder.imgviProduct3.setTag(entityobjid);
		    			  mRecentViewHolder.imgviProduct3.setVisibility(View.VISIBLE);
		    			  imageUtil.downloadImage(mRecentViewHolder.imgviProduct3, entityobjid,entityurl);
		    		  }
		    		  if(3 == ii)
		    		  {
		    			  entityobjid = entityItem.getProductList().get(3).getObjid();
		    			  entityurl = entityItem.getProductList().get(3).getShangpintupian();
		    			  mRecentViewHolder.imgviProduct4.setTag(entityobjid);
		    			  mRecentViewHolder.imgviProduct4.setVisibility(View.VISIBLE);
		    			  imageUtil.downloadImage(mRecentViewHolder.imgviProduct4, entityobjid,entityurl);
		    		  }
		    	  }
		      }
		      
		      // A non-empty dingdanStatus replaces the computed status text on every row.
		      if(dingdanStatus != null && dingdanStatus.length() > 0)
		      {
		    	  mRecentViewHolder.txtviStatus.setText(dingdanStatus);
		      }
		      else
		      {
			      // When the order is not shipped, it shows "待付款" if it is unpaid and not
			      // "moneypay", otherwise "待发货". When shipped is 1 and it is not completed, it
			      // shows "待收货" whatever the payment state. In every other case it shows "待付款" if
			      // unpaid and not "moneypay", otherwise "已完成"; for example shipped 1, completed 1
			      // and paid 1 gives "已完成".
			      if(0 == entityItem.getShifouyifahuo())
			    	  if(0 == entityItem.getShifouyizhifu() && !"moneypay".equals(entityItem.getZhifuleixing()))
			              mRecentViewHolder.txtviStatus.setText("待付款");
			    	  else
			    		  mRecentViewHolder.txtviStatus.setText("待发货");
			      else if(1 == entityItem.getShifouyifahuo() && 0 == entityItem.getShifouyiwancheng())
			    	  mRecentViewHolder.txtviStatus.setText("待收货");
			      else if(0 == entityItem.getShifouyizhifu() && !"moneypay".equals(entityItem.getZhifuleixing()))
			    	  mRecentViewHolder.txtviStatus.setText("待付款");
			      else
			    	  mRecentViewHolder.txtviStatus.setText("已完成");
		      }
		      
		      // All three buttons are hidden first, so a recycled row does not keep buttons that
		      // belonged to another order; the checks below then show only the ones that apply.
		      mRecentViewHolder.btnServicePingjia.setVisibility(View.GONE);
		      mRecentViewHolder.btnServiceAgain.setVisibility(View.GONE);
		      mRecentViewHolder.btnServiceShouhuo.setVisibility(View.GONE);
		      
		      // The buttons store the position as text, and the click handlers parse it back into
		      // an index into listData.
		      mRecentViewHolder.btnServicePingjia.setTag(""+position);
		      mRecentViewHolder.btnServiceAgain.setTag(""+position);
		      mRecentViewHolder.btnServiceShouhuo.setTag(""+position);
		      
		      // New listener objects are created on every bind; each one reads the position from
		      // the button's tag rather than capturing it.
		      mRecentViewHolder.btnServicePingjia.setOnClickListener(new OnClickListener()
		      {
					@Override
					public void onClick(View v) {
						onClickButtonPingjia(Integer.parseInt(v.getTag().toString()));
					}
				});
		      mRecentViewHolder.btnServiceAgain.setOnClickListener(new OnClickListener()
		      {
					@Override
					public void onClick(View v) {
						onClickButtonBuyAgain(Integer.parseInt(v.getTag().toString()));
					}
				});
		      mRecentViewHolder.btnServiceShouhuo.setOnClickListener(new OnClickListener()
		      {
					@Override
					public void onClick(View v) {
						onClickButtonShouhuo(Integer.parseInt(v.getTag().toString()));
					}
				});
		      
		      // Receive shows only for an order that is paid or uses "moneypay", is shipped (1)
		      // and is not completed. For example, paid 0 with type "moneypay", shipped 1 and
		      // completed 0 shows it.
		      if((0 != entityItem.getShifouyizhifu() || "moneypay".equals(entityItem.getZhifuleixing())) && 1 == entityItem.getShifouyifahuo() && 0 == entityItem.getShifouyiwancheng())
		      {
		    	  mRecentViewHolder.btnServiceShouhuo.setVisibility(View.VISIBLE);
		      }
		      // A completed order always shows buy-again. It also shows review when its reviewed
		      // flag is 0, so a completed order that has been reviewed shows only buy-again.
		      if(1 == entityItem.getShifouyiwancheng())
		      {
		    	  mRecentViewHolder.btnServiceAgain.setVisibility(View.VISIBLE);
		    	  if(0 == entityItem.getShifouyipingjia())
		    	  {
		    		  mRecentViewHolder.btnServicePingjia.setVisibility(View.VISIBLE);
		    	  }
		      }
		      
		      // The number and amount get fixed Chinese labels and a currency sign; the time is
		      // shown exactly as the order supplies it.
		      mRecentViewHolder.txtviNumber.setText("订单号:"+entityItem.getDingdannumber());
		      mRecentViewHolder.txtviPrice.setText("￥:"+entityItem.getZhehoujine()+"元");
		      mRecentViewHolder.txtviTime.setText(entityItem.getCreatetime());
		      return view;  
		 }  
		 private int resourceId;  
	}
}
