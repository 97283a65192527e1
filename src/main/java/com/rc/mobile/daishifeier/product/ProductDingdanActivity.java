/*
 * Shows the user's shop orders in four tabs (all, awaiting payment, awaiting shipment, awaiting
 * receipt), each a pull-to-refresh list on its own ViewPager page. The HorizontalScrollTab and the
 * pager drive each other: a tab tap moves the pager, and onPageSelected marks the tab, switches
 * the current list and reloads page one. currentTabIndex, productDingdanListView and pageSearch
 * are the shared state that every load and callback reads, so they must change together. Row
 * actions from the lists arrive through one listener: opening details, confirming receipt,
 * reviewing with request 114 and buying again through the cart with request 112.
 */
package com.rc.mobile.daishifeier.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.product.ProductDingdanMingxiOut;
import com.rc.mobile.daishifeier.model.product.ProductDingdanOut;
import com.rc.mobile.daishifeier.model.product.ProductOut;
import com.rc.mobile.daishifeier.ui.product.ProductDingdanListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.HorizontalScrollTab;
import com.rc.mobile.ui.refresh.PullToRefreshBase;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductDingdanActivity extends BaseActivity implements
        HorizontalScrollTab.HorizontalScrollTabListener, ViewPager.OnPageChangeListener {

    @InjectView(id = R.id.txtvi_main_header_back_title)
    private TextView txtTitle;

    @InjectView(id = R.id.activity_productdingdan_tab)
    private HorizontalScrollTab horizontalScrollTab;

    @InjectView(id = R.id.imgvi_main_header_back_back)
    private ImageView imgviBack;

    @InjectView(id = R.id.vp_activity_content)
    private ViewPager viewPager;

    /**
     * Title of the selected tab, updated from the tab control on each page change.
     */
    public String currentTitle = "全部";

    /**
     * Index of the visible tab, 0 to 3; passed to productDingdanList with each load.
     */
    private int currentTabIndex = 0;

    // tab view page
    private ArrayList<View> viewList = new ArrayList<View>();
    /**
     * viewList holds the pull-to-refresh wrappers used as pager pages and viewListList the inner
     * lists; both are filled in the same order, so index i in each is tab i.
     */
    private ArrayList<ProductDingdanListView> viewListList = new ArrayList<ProductDingdanListView>();

    /**
     * The list that load results are written into; set to the viewListList entry for
     * currentTabIndex.
     */
    private ProductDingdanListView productDingdanListView;

    /**
     * Paging cursor returned by the last load; null means the next load starts from the first
     * page.
     */
    private Page pageSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_dingdan);

        txtTitle.setText("商城订单");

        imgviBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobileUtil.hideInputWindow(ProductDingdanActivity.this);

                finish();
            }
        });

        startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

        horizontalScrollTab.tabtype = 1;
        horizontalScrollTab.horizontalScrollTabListener = this;

        List<String> listTitles = new ArrayList<String>();
        listTitles.add("全部");
        listTitles.add("待付款");
        listTitles.add("待发货");
        listTitles.add("待收货");

        horizontalScrollTab.initTabs(this, listTitles);

        // Four lists, one per title above; createPushRefresh appends each wrapper to viewList, so
        // the adapter below sees all four pages.
        for (int i = 0; i < 4; i++) {
            ProductDingdanListView productDingdanListView = new ProductDingdanListView(
                    this);
            createPushRefresh(productDingdanListView);

            productDingdanListView.productDingdanListViewListener = productDingdanListViewListener;

            viewListList.add(productDingdanListView);
        }

        productDingdanListView = viewListList.get(0);

        viewPager.setAdapter(new TabViewpagerAdapter(viewList));
        viewPager.setOnPageChangeListener(this);

        // Loads page one for tab 0 directly, since setting the adapter does not call
        // onPageSelected for the first page.
        loadProductDingdan(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a review screen that returns RESULT_OK resets paging and reloads the current tab.
        if (requestCode == 114 && resultCode == Activity.RESULT_OK) {
            pageSearch = null;
            loadProductDingdan(true);
        }
    }

    private ProductDingdanListView.ProductDingdanListViewListener productDingdanListViewListener = new ProductDingdanListView.ProductDingdanListViewListener() {

        @Override
        public void onProductDingdanListViewItemClick(
                ProductDingdanOut productDingdanOut) {
            scaleOutSnap = MobileUtil.getScreenShot(ProductDingdanActivity.this);

            Intent intent = new Intent(ProductDingdanActivity.this,
                    ProductDingdanDetailActivity.class);

            intent.putExtra("dingdanid", productDingdanOut.getObjid());

            startActivity(intent);

        }

        @Override
        public void onItemClickDeleteButton(
                ProductDingdanOut productDingdanOut) {
        }

        @Override
        public void onClickProductDingdanListViewShouhuo(
                ProductDingdanOut productDingdanOut) {

            // The current tab is reloaded from page one only when the callback reports true; false
            // leaves the list as it is.
            productBo.setProductHasShouhuo(productDingdanOut.getObjid(),
                    new CallbackMethod("callback") {

                        public void callback(boolean result) {
                            if (result) {

                                pageSearch = null;
                                loadProductDingdan(true);
                            }

                        }
                    });

        }

        @Override
        public void onClickProductDingdanListViewPingjia(
                ProductDingdanOut productDingdanOut) {
            scaleOutSnap = MobileUtil.getScreenShot(ProductDingdanActivity.this);

            Intent intent = new Intent(ProductDingdanActivity.this,
                    AddProductPingjiaActivity.class);
            intent.putExtra("dingdanid", productDingdanOut.getObjid());

            startActivityForResult(intent, 114);
        }

        @Override
        public void onClickProductDingdanListViewBuyAgain(
                ProductDingdanOut productDingdanOut) {

            // A null order, or one without products, returns before the current selection is
            // touched.
            if (productDingdanOut == null) {
                return;
            }

            if (productDingdanOut.getProductList() == null
                    || productDingdanOut.getProductList().size() == 0) {
                return;
            }
            // The existing selection is cleared first, so the selection then holds only this
            // order's products with their ordered counts.
            Global.initSelectItems();

            // ids becomes a comma-terminated list, e.g. products 3 and 7 give "3,7,".
            StringBuffer ids = new StringBuffer();

            for (ProductDingdanMingxiOut itemDingdan : productDingdanOut
                    .getProductList()) {
                ids.append(itemDingdan.getProductid() + ",");

                Global.selectItems.put(itemDingdan.getProductid(),
                        itemDingdan.getBuycount());
            }

            productBo.productSpecialList(ids.toString(),
                    new CallbackMethod("callback") {

                        public void callback(List<ProductOut> listOut) {

                            // The cart opens only if the lookup returns at least one product;
                            // otherwise Global keeps the new selection and no screen opens.
                            if (listOut != null && listOut.size() > 0) {
                                scaleOutSnap = MobileUtil
                                        .getScreenShot(ProductDingdanActivity.this);

                                Intent intent = new Intent(
                                        ProductDingdanActivity.this,
                                        GouwucheActivity.class);
                                startActivityForResult(intent, 112);
                            }

                        }
                    });

        }

    };

    private void createPushRefresh(final ListView listView) {
        // The static listener is set just before each wrapper is built and hands back the list
        // passed to this call.
        PullToRefreshListViewNormal.normalListener = new PullToRefreshListViewNormal.OnPullToRefreshListViewNormalListener() {

            @Override
            public ListView onGetDataListViewWithRefresh() {
                return listView;
            }
        };

        PullToRefreshListViewNormal pullToRefreshListViewNormal = new PullToRefreshListViewNormal(
                this);
        pullToRefreshListViewNormal.setPullRefreshEnabled(true);
        pullToRefreshListViewNormal.setPullLoadEnabled(true);
        // Pull-down refreshes and pull-up loads more; loading on scroll is off.
        pullToRefreshListViewNormal.setScrollLoadEnabled(false);
        pullToRefreshListViewNormal
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        onRefresh();

                        // Completion is signalled right after the request is issued, not when its
                        // callback arrives.
                        refreshView.onPullDownRefreshComplete();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        onLoadMore();

                        refreshView.onPullUpRefreshComplete();
                    }
                });

        viewList.add(pullToRefreshListViewNormal);
    }

    private void onRefresh() {

        // Clearing the cursor before the call makes the query start from the first page.
        pageSearch = null;
        loadProductDingdan(true);

    }

    private void onLoadMore() {
        // Keeps pageSearch, so the query continues after the last page received.
        loadProductDingdan(false);

    }

    private void loadProductDingdan(final boolean refresh) {
        // A reply for a tab left meanwhile is dropped.
        final int tabIndex = currentTabIndex;
        productBo.productDingdanList(tabIndex, pageSearch,
                new CallbackMethod("callback") {

                    public void callback(List<ProductDingdanOut> listData,
                            Page page) {
                        if (tabIndex != currentTabIndex) {
                            return;
                        }

                        // The returned page is stored even when listData is null, so the next
                        // load-more continues from it.
                        pageSearch = page;

                        if (listData != null) {

                            // A refresh replaces the list contents; a load-more appends to them.
                            if (refresh) {
                                productDingdanListView.loadAllData(listData);
                            } else {
                                productDingdanListView.addData(listData);
                            }

                        }
                    }
                });

    }

    @Override
    public void onSelectHorizontalScrollTab(final int tabIndex) {

        // Only moves the pager, and the reload happens in onPageSelected; ViewPager does not call
        // that for the page already shown, so tapping the current tab reloads nothing.
        viewPager.setCurrentItem(tabIndex);
    }

    @Override
    public void onPageSelected(final int position) {

        // Slide-to-close is enabled only on the first page.
        if (position == 0) {
            enableMoveCloseListener(true);
        } else {
            enableMoveCloseListener(false);
        }

        horizontalScrollTab.selectIndex(position);

        // The index is updated before loadProductDingdan captures it, so replies still pending for
        // the previous tab are dropped and this tab loads from page one.
        currentTabIndex = position;
        productDingdanListView = viewListList.get(currentTabIndex);
        pageSearch = null;
        loadProductDingdan(true);
        currentTitle = horizontalScrollTab.getItemTitle(currentTabIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
