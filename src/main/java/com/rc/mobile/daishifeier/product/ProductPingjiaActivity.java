/*
 * Shows a product's reviews as three swipeable tabs that share one pagination cursor and one
 * request path. Each tab owns a ProductPingjiaListView. Its refresh view goes into viewList for
 * the ViewPager, and the list itself goes into viewListList at the same index. Selecting a page
 * makes that tab current, sets pingjiatype to its index, resets pageSearch and reloads it. Tapping
 * the tab strip only moves the pager, and onPageSelected then does the switching. Replies are
 * written into productPingjiaListView, which always points at the current tab's list.
 */
package com.rc.mobile.daishifeier.product;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.TabViewpagerAdapter;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.model.product.ProductpingjiaOut;
import com.rc.mobile.daishifeier.ui.product.ProductPingjiaListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.ui.HorizontalScrollTab;
import com.rc.mobile.ui.refresh.PullToRefreshListViewNormal;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品评论activity
 */
public class ProductPingjiaActivity extends BaseActivity implements ProductPingjiaListView.ProductPingjiaListViewListener, HorizontalScrollTab.HorizontalScrollTabListener, ViewPager.OnPageChangeListener {

    @InjectView(id = R.id.imgvi_main_header_back_back)
    private ImageView imgviBack;
    @InjectView(id = R.id.txtvi_main_header_back_title)
    private TextView txtTitle;

    @InjectView(id = R.id.activity_servicedingdan_tab)
    private HorizontalScrollTab horizontalScrollTab;

    @InjectView(id = R.id.vp_activity_content)
    private ViewPager viewPager;
    /**
     * Holds the pull-to-refresh views the adapter pages through, index-aligned with viewListList.
     */
    private ArrayList<View> viewList = new ArrayList<View>();

    /**
     * The current tab's list, repointed on each page change; load callbacks write into whichever
     * list this names.
     */
    private ProductPingjiaListView productPingjiaListView;
    private ArrayList<ProductPingjiaListView> viewListList = new ArrayList<ProductPingjiaListView>();

    private int currentTabIndex = 0;

    /**
     * Sent as the review type and kept equal to the tab index, so tab 0, 1 or 2 requests type 0, 1
     * or 2.
     */
    private int pingjiatype = -1; //评价类型
    private String productid = ""; //产品id
    private String productname = ""; //产品名称

    /**
     * Starts at the first tab's title and is refreshed from the tab strip on each page change.
     */
    public String currentTitle = "好评"; //当前选择标题

    private Page pageSearch = null; //搜索页码

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_pingjia);
        imgviBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileUtil.hideInputWindow(ProductPingjiaActivity.this);
                finish();
            }
        });
        startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

        horizontalScrollTab.tabtype = 1;
        horizontalScrollTab.horizontalScrollTabListener = this;
        List<String> listTitles = new ArrayList<String>();
        listTitles.add("好评");
        listTitles.add("中评");
        listTitles.add("差评");

        horizontalScrollTab.initTabs(this, listTitles);
        // Builds one list per title, so the order here fixes which index each tab's reviews use.
        for (int i = 0; i < 3; i++) {
            ProductPingjiaListView listview = new ProductPingjiaListView(this);
            listview.screenWidth = MobileUtil.getWindowWeight(this);
            listview.productPingjiaListViewListener = this;
            PullToRefreshListViewNormal pullToRefreshListViewNormal = listview.createPushRefresh();
            viewListList.add(listview);
            viewList.add(pullToRefreshListViewNormal);
        }

        productPingjiaListView = viewListList.get(0);
        viewPager.setAdapter(new TabViewpagerAdapter(viewList));
        viewPager.setOnPageChangeListener(this);

        // Defaults to 0 when the extra is missing, and it is then used as the start tab index, so
        // it only lines up with a list for 0, 1 or 2.
        pingjiatype = getIntent().getIntExtra("pingjiatype", 0); //评价类型
        productid = getIntent().getStringExtra("productid"); //产品 id
        productname = getIntent().getStringExtra("productname"); //产品 名称
        // Falls back to a fixed title when the product name is null or empty.
        if(productname != null && productname.length() > 0) {
            txtTitle.setText(productname);
        } else {
            txtTitle.setText("评价");
        }

        // For a start tab other than 0, setCurrentItem also reaches onPageSelected, which points
        // productPingjiaListView at that tab's list.
        currentTabIndex = pingjiatype;
        horizontalScrollTab.selectIndex(currentTabIndex);
        viewPager.setCurrentItem(currentTabIndex);

        /** 加载 数据 */
        loadPingjiaData(true);
    }

    @Override
    public void onSelectHorizontalScrollTab(int tabIndex) {
        // Only moves the pager; the tab highlight, list swap and reload follow in onPageSelected.
        viewPager.setCurrentItem(tabIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // enableMoveCloseListener gets true only while the first tab is showing.
        if (index == 0)
            enableMoveCloseListener(true);
        else
            enableMoveCloseListener(false);
        horizontalScrollTab.selectIndex(index);
        // Every page change reloads the newly shown tab from its first page and replaces its
        // contents, even if it was loaded before.
        pingjiatype = index;
        currentTabIndex = index;
        productPingjiaListView = viewListList.get(currentTabIndex);
        pageSearch = null;
        loadPingjiaData(true);
        currentTitle = horizontalScrollTab.getItemTitle(currentTabIndex);
    }

    private void loadPingjiaData(final boolean refresh) {
        // A reply for a tab left meanwhile is dropped.
        final int tabIndex = currentTabIndex;
        // The review type, the product id and the current page cursor are all read when the
        // request is made.
        productBo.searchProductPingjiaList(pingjiatype, productid, pageSearch, new CallbackMethod("callback") {
            public void callback(List<ProductpingjiaOut> listData, Page page) {
                if (tabIndex != currentTabIndex)
                    return;
                // The stored page is the one the next load-more for this tab continues from.
                pageSearch = page;
                if (listData != null) {
                    if (refresh)
                        productPingjiaListView.loadAllData(listData);
                    else
                        productPingjiaListView.addData(listData);
                }
            }
        });
    }

    @Override
    public void onProductPingjiaListViewRefresh() {
        // A pull-down refresh drops the cursor, so the current tab is refetched from the first
        // page.
        pageSearch = null;
        loadPingjiaData(true);
    }

    @Override
    public void onProductPingjiaListViewLoadMore() {
        // Keeps pageSearch as the last reply left it and appends the next page to the current tab.
        loadPingjiaData(false);
    }

    @Override
    public void onProductPingjiaListViewItemClick(ProductpingjiaOut pingjia) {

    }

    @Override
    public void onItemClickDeleteButton(ProductpingjiaOut pingjia) {

    }
}
