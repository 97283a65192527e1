/*
 * Shows products two per row in a list that can be wrapped in a pull-to-refresh container. Callers
 * fill listData through loadAllData or addData, and the inner adapter maps row p to products 2p
 * and 2p+1. Taps go back through ProductListViewListener: a tap on a row reports its left product,
 * and a tap on either image button is resolved through the objid stored in the button's tag.
 * Pull-down and pull-up gestures go to the same listener, and each data load stamps the
 * container's last-updated label. screenWidth has to be set before rows are first built, since it
 * fixes their height.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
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

/**
 * 产品列表视图，每行显示两个产品
 */
public class ProductListView extends SwipeListView implements AdapterView.OnItemClickListener,View.OnClickListener {
    /**
     * Flat product list owned by this view; callers' lists are copied into it, and each adapter
     * row reads two consecutive entries from it.
     */
    private List<ProductOut> listData = new ArrayList<>();
    private ProductListViewDataAdapter dataAdapter;
    /**
     * Stays null until createPushRefresh runs, which is why updateRefreshDate checks it before
     * use.
     */
    private PullToRefreshListViewNormal pullToRefreshListViewNormal;
    /**
     * Optional; every call into it is guarded by a null check, so clicks and pull events are
     * silently dropped while it is unset.
     */
    public ProductListViewListener productListViewListener = null;
    private Context context;
    /**
     * Read only when a row is first inflated, as the height screenWidth/2 of each half; a later
     * change affects only newly inflated rows, and left at 0 the halves get zero height.
     */
    public int screenWidth = 0;
    //图片下载工具
    private ImageDownloadUtil imageUtil = new ImageDownloadUtil();

    /**
     * 产品列表视图事件接口
     */
    public interface ProductListViewListener {

        /**
         * 刷新
         */
        void onProductListViewRefresh();
        //加载更多
        void onProductListViewLoadMore();
        //产品列表视图点击事件
        void onProductListViewItemClick(ProductOut productOut);
        //点击删除按钮事件
        void onItemClickDeleteButton(ProductOut productOut);
    }

    /**
     * Each constructor ends in initViews, so the adapter and click handling are wired whichever
     * constructor the inflater or a caller uses.
     */
    public ProductListView(Context context) {
        super(context);
        initViews(context);
    }

    public ProductListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public ProductListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 创建一个带刷新功能的List，并加入到父布局
     */
    public void createPushRefresh(LinearLayout parentLayout){
        // The hook is a static field, set just before the container is constructed so that it
        // hands back this list; the next list to call createPushRefresh overwrites it.
        PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
            @Override
            public ListView onGetDataListViewWithRefresh() {
                return ProductListView.this;
            }
        };
        pullToRefreshListViewNormal = new PullToRefreshListViewNormal(context);
        //启用下拉刷新
        pullToRefreshListViewNormal.setPullRefreshEnabled(true);
        //启用上拉加载
        pullToRefreshListViewNormal.setPullLoadEnabled(true);
        //不允许滑动自动加载
        pullToRefreshListViewNormal.setScrollLoadEnabled(false);
        //定义刷新加载事件
        pullToRefreshListViewNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull is marked complete as soon as the listener returns, not when fresh data
                // later arrives through loadAllData.
                if( productListViewListener != null)
                    productListViewListener.onProductListViewRefresh();
                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same pattern for pull-up: ask the listener for more, then mark the load complete
                // at once; new rows appear only when addData is called.
                if( productListViewListener != null)
                    productListViewListener.onProductListViewLoadMore();
                refreshView.onPullUpRefreshComplete();
            }
        });
        // The container is sized to fill parentLayout and is what gets added to it; this list is
        // not added to parentLayout directly here.
        pullToRefreshListViewNormal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        parentLayout.addView(pullToRefreshListViewNormal);
    }

    //更新刷新时间
    private void updateRefreshDate(){
        if( pullToRefreshListViewNormal != null) {
            // Formats the current clock time, so a load at 14:05:09 labels the container
            // "14点05分09秒".
            SimpleDateFormat formatter = new SimpleDateFormat("HH点mm分ss秒");

            //获取当前时间
            Date curDate = new Date(System.currentTimeMillis());
            pullToRefreshListViewNormal.setLastUpdatedLabel(formatter.format(curDate));
        }
    }

    /**
     * Turns off swipe moves, removes row dividers, and installs the two-column adapter and the row
     * click handler on this list.
     */
    private void initViews(Context context ) {
        this.context = context;
        enableSwipeMove = false;
        super.setDividerHeight(0);
        dataAdapter =  new ProductListViewDataAdapter(context, R.layout.common_product_item_layout);
        setAdapter(dataAdapter);
        setOnItemClickListener(this);
    }

    /**
     * 加载所有产品数据
     */
    public void loadAllData(List<ProductOut>  listData) {
        // Clearing then copying keeps listData owned by this view, so later changes to the
        // caller's list are not seen until the next load.
        this.listData.clear();
        this.listData.addAll(listData);
        dataAdapter.notifyDataSetChanged();
        updateRefreshDate();
    }

    /**
     * 增加新的数据到尾部
     */
    public void addData(List<ProductOut>  listData) {
        // New products are appended after the existing ones; with 5 products already loaded and 3
        // added, row 2 now shows indexes 4 and 5 where it previously had an empty right half.
        this.listData.addAll(listData);
        dataAdapter.notifyDataSetChanged();
        updateRefreshDate();
        UIUtil.sendScroll(this,10);
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
            // A row holds two products; the row itself stands for its left one.
            if( productListViewListener != null)
                productListViewListener.onProductListViewItemClick(listData.get(position*2));
    }

    /**
     * Turns the flat product list into rows of two, each with an image button, a name and a price
     * on both halves.
     */
    public class ProductListViewDataAdapter extends BaseAdapter {
        private int resourceId;
        public ProductListViewDataAdapter(Context context, int textViewResourceId) {
            resourceId = textViewResourceId;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecentViewHolder holder = null;
            // Holder lookup and layout params are done only for a freshly inflated row; a recycled
            // row gets them back from its tag.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new RecentViewHolder();
                convertView = mInflater.inflate(resourceId, null);
                convertView.setTag(holder);
                holder.leftLayout = (RelativeLayout)convertView.findViewById(R.id.left_layout);
                holder.rightLayout = (RelativeLayout)convertView.findViewById(R.id.right_layout);
                // Both halves share the row width through weight 1 and are screenWidth/2 tall;
                // e.g. screenWidth 720 gives 360-pixel-high halves, and the 3-pixel inner margins
                // leave a 6-pixel gap between them.
                LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,screenWidth/2, 1);
                paramsLeft.setMargins(5, 5, 3, 0);
                LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,screenWidth/2, 1);
                paramsRight.setMargins(3, 5, 5, 0);
                holder.leftLayout.setLayoutParams(paramsLeft);
                holder.rightLayout.setLayoutParams(paramsRight);
                holder.imgviLeft = (Button)convertView.findViewById(R.id.imgvi_left);
                holder.imgviRight = (Button)convertView.findViewById(R.id.imgvi_right);
                holder.txtviLeft1 = (TextView)convertView.findViewById(R.id.txtvi_left_1);
                holder.txtviRight1 = (TextView)convertView.findViewById(R.id.txtvi_right_1);
                holder.txtviLeft2 = (TextView)convertView.findViewById(R.id.txtvi_left_2);
                holder.txtviRight2 = (TextView)convertView.findViewById(R.id.txtvi_right_2);
            } else {
                holder = (RecentViewHolder) convertView.getTag();
            }
            // Row p shows product 2p on the left; getCount never reports a row whose left index
            // would be past the end.
            ProductOut productOut = listData.get(position*2);
            // Listeners and tags are reassigned on every bind because a recycled row still carries
            // the previous product's objid.
            holder.imgviLeft.setOnClickListener(ProductListView.this);
            holder.imgviRight.setOnClickListener(ProductListView.this);
            // This tag is what onClick later turns back into a product through findEntityById; the
            // same objid is passed to downloadImage.
            holder.imgviLeft.setTag(productOut.getObjid());
            imageUtil.downloadImage(holder.imgviLeft,productOut.getObjid(),productOut.getShangpintupian());
            holder.txtviLeft1.setText(productOut.getName());
            holder.txtviRight1.setText("\uffe5"+productOut.getShangpinjiage());
            // The right half exists only when 2p+1 is in range; with 5 products, row 2 checks 5 <
            // 5, which fails, so only index 4 is shown.
            if( (position*2+1)<listData.size()) {
                ProductOut productOut1 = listData.get(position*2+1);
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.txtviLeft2.setText(productOut1.getName());
                holder.txtviRight2.setText("\uffe5"+productOut1.getShangpinjiage());
                holder.imgviRight.setTag(productOut1.getObjid());
                imageUtil.downloadImage(holder.imgviRight, productOut1.getObjid(), productOut1.getShangpintupian());
            } else{
                // INVISIBLE rather than GONE keeps the empty half's space, so a lone last product
                // stays half-width instead of stretching.
                holder.rightLayout.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
        @Override
        public int getCount() {
            // Rounds size/2 up: 5 products give 5/2 = 2, and since 4 < 5 the count is 3; 4
            // products give 2, and 0 gives 0.
            return (listData.size()/2)*2<listData.size()? (listData.size()/2+1):(listData.size()/2);
        }

        @Override
        public Object getItem(int position) {
            // Returns the row's left product, the same one onItemClick reports.
            return listData.get(position*2);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row index, not any product key.
            return position;
        }
        class RecentViewHolder {
            RelativeLayout leftLayout;
            RelativeLayout rightLayout;
            Button imgviLeft;
            Button imgviRight;
            TextView txtviLeft1;
            TextView txtviLeft2;
            TextView txtviRight1;
            TextView txtviRight2;
        }
    }

    /**
     * 根据主键查找实体对象
     * @param objid 主键
     */
    private ProductOut findEntityById(String objid){
        // Linear scan that returns the first product whose objid equals the given one, or null
        // when none does, e.g. when the list was replaced after the row was bound.
        ProductOut productOut = null;
        for( Iterator<ProductOut> iterProduct = listData.iterator();iterProduct.hasNext();){
            productOut = iterProduct.next();
            if( productOut.getObjid().equals(objid)){
                return productOut;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The button's tag holds the objid set in getView; the listener is called only when that
        // objid still matches a loaded product.
        ProductOut entity = findEntityById(v.getTag().toString());
        if( productListViewListener != null && entity != null)
            productListViewListener.onProductListViewItemClick(entity);
    }

}
