/*
 * Lists product reviews one per row inside a pull-to-refresh container that createPushRefresh
 * builds and returns for the caller to place. Data enters through loadAllData or addData, and the
 * inner adapter binds review i to row i. Each row shows the review's rating label, time, phone,
 * text and reviewer head image, plus a shared image when one is present. A row tap reports that
 * review through ProductPingjiaListViewListener. Pull gestures go to the same listener, and each
 * load stamps the container's last-updated label once the container exists.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.product.ProductpingjiaOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.ui.SwipeListView;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.Md5Util;
import com.rc.mobile.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Product评价列表视图
 */
public class ProductPingjiaListView extends SwipeListView implements AdapterView.OnItemClickListener{
    /**
     * Review list owned by this view; loadAllData and addData copy callers' entries into it.
     */
    private List<ProductpingjiaOut> listData = new ArrayList<>();
    private ProductPingjiaListViewDataAdapter dataAdapter;
    /**
     * Null until createPushRefresh runs; updateRefreshDate skips the label while it is null.
     */
    private PullToRefreshListViewNormal pullToRefreshListViewNormal;
    /**
     * Optional; each call into it is null-checked, so taps and pulls are ignored while unset.
     */
    public ProductPingjiaListViewListener productPingjiaListViewListener = null;
    private Context context;
    public int screenWidth = 0;
    //图片下载工具
    private ImageDownloadUtil imageUtil = new ImageDownloadUtil();

    /**
     * 产品评价列表视图事件接口
     */
    public interface ProductPingjiaListViewListener {

        /**
         * 刷新
         */
        void onProductPingjiaListViewRefresh();
        //加载更多
        void onProductPingjiaListViewLoadMore();
        //产品评价列表视图点击事件
        void onProductPingjiaListViewItemClick(ProductpingjiaOut productpingjiaOut);
        //点击删除按钮事件
        void onItemClickDeleteButton(ProductpingjiaOut productpingjiaOut);
    }

    /**
     * All constructors end in initViews, so adapter and row click handling are wired however the
     * view is created.
     */
    public ProductPingjiaListView(Context context) {
        super(context);
        initViews(context);
    }

    public ProductPingjiaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public ProductPingjiaListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 创建一个带刷新功能的List
     */
    public PullToRefreshListViewNormal createPushRefresh(){
        // The hook is static and is set just before the container is built so that it hands back
        // this list; a later createPushRefresh call on any list replaces it.
        PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {
            @Override
            public ListView onGetDataListViewWithRefresh() {
                return ProductPingjiaListView.this;
            }
        };
        // Built with the context saved by initViews.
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
                // The pull is marked complete right after the listener returns; the refreshed rows
                // appear only when loadAllData is called.
                if( productPingjiaListViewListener != null)
                    productPingjiaListViewListener.onProductPingjiaListViewRefresh();
                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The load-more pull is likewise marked complete at once; appended reviews show up
                // only through addData.
                if( productPingjiaListViewListener != null)
                    productPingjiaListViewListener.onProductPingjiaListViewLoadMore();
                refreshView.onPullUpRefreshComplete();
            }
        });
        // The container is returned, not added to any layout, so the caller must place it for the
        // list to be seen.
        return pullToRefreshListViewNormal;
    }

    //更新刷新时间
    private void updateRefreshDate(){
        if( pullToRefreshListViewNormal != null) {
            // Formats the current clock time, so a load at 09:30:00 labels the container
            // "09点30分00秒".
            SimpleDateFormat formatter = new SimpleDateFormat("HH点mm分ss秒");

            //获取当前时间
            Date curDate = new Date(System.currentTimeMillis());
            pullToRefreshListViewNormal.setLastUpdatedLabel(formatter.format(curDate));
        }
    }

    /**
     * Turns off swipe moves, removes dividers, and installs the review adapter and row click
     * handler on this list.
     */
    private void initViews(Context context ) {
        this.context = context;
        enableSwipeMove = false;
        super.setDividerHeight(0);
        dataAdapter =  new ProductPingjiaListViewDataAdapter(context, R.layout.common_product_pingjia_item);
        setAdapter(dataAdapter);
        setOnItemClickListener(this);
    }

    /**
     * 加载所有产品评价数据
     */
    public void loadAllData(List<ProductpingjiaOut>  listData) {
        // Clear-then-copy replaces every row, and the caller's list is not shared with this view.
        this.listData.clear();
        this.listData.addAll(listData);
        dataAdapter.notifyDataSetChanged();
        updateRefreshDate();
    }

    /**
     * 增加新的数据到尾部
     */
    public void addData(List<ProductpingjiaOut>  listData) {
        // Appends after existing reviews, refreshes the rows and stamps the update time before the
        // scroll call.
        this.listData.addAll(listData);
        dataAdapter.notifyDataSetChanged();
        updateRefreshDate();
        UIUtil.sendScroll(this,10);
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
            // Position maps straight to listData, since each row holds exactly one review.
            if( productPingjiaListViewListener != null)
                productPingjiaListViewListener.onProductPingjiaListViewItemClick(listData.get(position));
    }

   /**
    * Binds one review per row, reusing recycled rows through a holder kept in the view's tag.
    */
   public class ProductPingjiaListViewDataAdapter extends BaseAdapter {
        private int resourceId;
        public ProductPingjiaListViewDataAdapter(Context context, int textViewResourceId) {
            resourceId = textViewResourceId;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecentViewHolder holder = null;
            // Views are looked up only when a row is inflated; a recycled row gets them back from
            // its tag.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new RecentViewHolder();
                convertView = mInflater.inflate(resourceId, null);
                convertView.setTag(holder);
                holder.txtviFirstLeft = (TextView)convertView.findViewById(R.id.txtvi_pingjia_firstleft);
                holder.txtviFirstRight = (TextView)convertView.findViewById(R.id.txtvi_pingjia_firstright);
                holder.txtviPhone = (TextView)convertView.findViewById(R.id.txtvi_pingjia_phone);
                holder.txtviThirdLeft = (TextView)convertView.findViewById(R.id.txtvi_pingjia_thirdleft);
                holder.imgviHead = (ImageView)convertView.findViewById(R.id.imgvi_head_image);
                holder.imgviService = (ImageView)convertView.findViewById(R.id.imgvi_pingjia_image);
                holder.layoutService = (RelativeLayout)convertView.findViewById(R.id.layout_serviceimage);
            } else {
                holder = (RecentViewHolder) convertView.getTag();
            }
            // Every field below is set on each bind so that a recycled row keeps nothing from its
            // previous review.
            ProductpingjiaOut productpingjiaOut = listData.get(position);
            // pingjialeixing "0" shows as good, "1" as neutral and "2" as bad. Any other value, or
            // null, clears the label, so a recycled row doesn't keep the previous review's.
            if( "0".equals(productpingjiaOut.getPingjialeixing()))
                holder.txtviFirstLeft.setText("好评");
            else if( "1".equals(productpingjiaOut.getPingjialeixing()))
                holder.txtviFirstLeft.setText("中评");
            else if( "2".equals(productpingjiaOut.getPingjialeixing()))
                holder.txtviFirstLeft.setText("差评");
            else
                holder.txtviFirstLeft.setText("");
            // Time, phone and text are shown as given; a null value leaves the TextView empty.
            holder.txtviFirstRight.setText(productpingjiaOut.getCreatetime());
            holder.txtviPhone.setText(productpingjiaOut.getPingjiapersonphone());
            holder.txtviThirdLeft.setText(productpingjiaOut.getMiaoshu());
            // The head image is keyed by the review's objid, both as the view's tag and in the
            // download call.
            holder.imgviHead.setTag(productpingjiaOut.getObjid());
            imageUtil.downloadImage(holder.imgviHead,productpingjiaOut.getObjid(),productpingjiaOut.getPingjiapersonheader());
            // A shared image is shown only when its URL is non-null and non-empty; otherwise the
            // block is GONE, so a row without one takes no space for it.
            if( productpingjiaOut.getFenxiangtupian()!=null && productpingjiaOut.getFenxiangtupian().length()>0) {
                // The MD5 of the image URL serves as the key here, because the review's objid is
                // already the key of the head image in the same row.
                String imgTag = Md5Util.getMD5(productpingjiaOut.getFenxiangtupian());
                holder.imgviService.setTag(imgTag);
                imageUtil.downloadImage(holder.imgviService, imgTag, productpingjiaOut.getFenxiangtupian());
                holder.layoutService.setVisibility(View.VISIBLE);
            }
            else
                holder.layoutService.setVisibility(View.GONE);
            return convertView;
        }
        @Override
        public int getCount() {
            // One row per review, so an empty list gives an empty view.
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the review bound to that row.
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row index, not a review key.
            return position;
        }
        /**
         * Holds the row's views so a recycled row is bound without another findViewById.
         */
        class RecentViewHolder {
            TextView txtviFirstLeft;
            TextView txtviFirstRight;
            TextView txtviPhone;
            TextView txtviThirdLeft;
            ImageView imgviHead;
            ImageView imgviService;
            RelativeLayout layoutService;
        }
    }
}
