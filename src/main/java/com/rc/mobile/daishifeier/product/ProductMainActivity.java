/*
 * Shows a pull-to-refresh product list for the type named by the "producttype" extra, narrowed by
 * a price band and a search keyword. The filter lives in productItemIn, and the paging position
 * lives in pageSearch. Every filter change edits productItemIn in place, sets pageSearch to null
 * and calls loadProductData(true), so the list is replaced from the first page. Load-more calls
 * loadProductData(false), which sends the last page returned by the server and appends the reply.
 * The search button opens SearchActivity, and its keyword comes back through onActivityResult.
 */
package com.rc.mobile.daishifeier.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.SearchActivity;
import com.rc.mobile.daishifeier.model.product.ProductItemIn;
import com.rc.mobile.daishifeier.model.product.ProductOut;
import com.rc.mobile.daishifeier.ui.product.ProductListView;
import com.rc.mobile.model.Page;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductMainActivity extends BaseActivity implements View.OnClickListener, ProductListView.ProductListViewListener {

    @InjectView(id = R.id.imgvi_main_header_back_back)
    private ImageView imgviBack;
    @InjectView(id = R.id.imgvi_main_header_back_rightbutton)
    private ImageView imgviRightButton;
    @InjectView(id = R.id.txtvi_main_header_back_title)
    private TextView txtTitle;
    @InjectView(id = R.id.service_container)
    private LinearLayout linearLayoutService;
    @InjectView(id = R.id.pricetype0)
    private Button pricetype0;
    @InjectView(id = R.id.pricetype1)
    private Button pricetype1;
    @InjectView(id = R.id.pricetype2)
    private Button pricetype2;
    @InjectView(id = R.id.pricetype3)
    private Button pricetype3;
    @InjectView(id = R.id.pricetype4)
    private Button pricetype4;
    @InjectView(id = R.id.pricetype5)
    private Button pricetype5;

    /**
     * Read once in onCreate and sent as the single entry of the types list with every request.
     */
    private String producttype;

    /**
     * The filter shared by every load, including load-more, so each request carries whatever band
     * and keyword were last set.
     */
    private ProductItemIn productItemIn = new ProductItemIn();
    private ProductListView productListView;

    /**
     * While this is null the next request asks for the first page; each reply overwrites it with
     * the page the server returned.
     */
    private Page pageSearch = null; //搜索页码
    private int jiagetype = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_main);

        txtTitle.setText("示例商城");
        imgviBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileUtil.hideInputWindow(ProductMainActivity.this);
                finish();
            }
        });
        startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
        imgviRightButton.setVisibility(View.VISIBLE);
        imgviRightButton.setOnClickListener(this);
        imgviRightButton.setImageResource(R.drawable.mainheader_search);

        // getStringExtra returns null when the extra is absent, and the types list then holds one
        // null entry.
        producttype = getIntent().getStringExtra("producttype");
        pricetype0.setOnClickListener(this);
        pricetype1.setOnClickListener(this);
        pricetype2.setOnClickListener(this);
        pricetype3.setOnClickListener(this);
        pricetype4.setOnClickListener(this);
        pricetype5.setOnClickListener(this);

        /** 初始化 参数 */
        productItemIn.setSearchkeyword("");
        // Start and end both 0 is the same pair that pricetype0 restores.
        productItemIn.setStartjiage(0);
        productItemIn.setEndjiage(0);
        productItemIn.setJiagesort(2);
        productItemIn.setRenqisort(0);

        List<String> types = new ArrayList<String>();
        types.add(producttype);
        productItemIn.setTypes(types);

        /** 初始化 List View */
        productListView = new ProductListView(this);
        productListView.screenWidth = MobileUtil.getWindowWeight(this);
        productListView.productListViewListener = this;
        // The list puts its refresh view into the service container and reports refresh, load-more
        // and item clicks back through the listener set above.
        productListView.createPushRefresh(linearLayoutService);

        /** 加载 产品 数据 */
        loadProductData(true);
    }

    @Override
    public void onClick(View v) {
        // The view ids differ, so at most one branch runs; each band replaces both bounds rather
        // than combining with the previous band, for example pricetype2 sends 300 to 800.
        if(v.getId() == R.id.pricetype0) {
            productItemIn.setStartjiage(0);
            productItemIn.setEndjiage(0);
            pageSearch = null;
            loadProductData(true);
        }
        if(v.getId() == R.id.pricetype1) {
            productItemIn.setStartjiage(0);
            productItemIn.setEndjiage(300);
            pageSearch = null;
            loadProductData(true);
        }
        if(v.getId() == R.id.pricetype2) {
            productItemIn.setStartjiage(300);
            productItemIn.setEndjiage(800);
            pageSearch = null;
            loadProductData(true);
        }
        if(v.getId() == R.id.pricetype3) {
            productItemIn.setStartjiage(800);
            productItemIn.setEndjiage(1500);
            pageSearch = null;
            loadProductData(true);
        }
        if(v.getId() == R.id.pricetype4) {
            productItemIn.setStartjiage(1500);
            productItemIn.setEndjiage(3000);
            pageSearch = null;
            loadProductData(true);
        }
        if(v.getId() == R.id.pricetype5) {
            productItemIn.setStartjiage(3000);
            // Only the lower bound is set here, with end left at 0 as in pricetype0's pair.
            productItemIn.setEndjiage(0);
            pageSearch = null;
            loadProductData(true);
        }
        if(v.getId() == R.id.imgvi_main_header_back_rightbutton) {
            // Stores a screenshot in scaleOutSnap before leaving, as the item click does too.
            scaleOutSnap = MobileUtil.getScreenShot(this);
            String searchkeyword = productItemIn.getSearchkeyword();
            if(searchkeyword == null) {
                searchkeyword = "";
            }
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("searchkeyword", searchkeyword);
            // The request code 110 has to match the check in onActivityResult, or the returned
            // keyword is ignored.
            this.startActivityForResult(intent, 110);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            // Only the keyword changes, so the search runs inside the current price band and
            // product type.
            String searchkeyword = data.getStringExtra("searchkeyword");
            productItemIn.setSearchkeyword(searchkeyword);
            pageSearch = null;
            loadProductData(true);
        }
    }

    /** 获取 列表 数据 */
    private void loadProductData(final boolean refresh) {
        // The reply has a list of products and the page it covers.
        productBo.productlist(productItemIn, pageSearch, new CallbackMethod("callback") {
            public void callback(List<ProductOut> listData, Page page) {
                // The page is stored even when the list is null, so the next load-more still moves
                // on from it.
                pageSearch = page;
                if (listData != null) {
                    if (refresh)
                        productListView.loadAllData(listData);
                    else
                        productListView.addData(listData);
                }
            }
        });
    }

    @Override
    public void onProductListViewRefresh() {
        pageSearch = null;
        loadProductData(true);
    }

    @Override
    public void onProductListViewLoadMore() {
        // pageSearch is sent as it stands, so this continues from the page given by the last
        // reply.
        loadProductData(false);
    }

    @Override
    public void onProductListViewItemClick(ProductOut productOut) {
        scaleOutSnap = MobileUtil.getScreenShot(this);
        Intent intent = new Intent(this, ProductDetailActivity.class);
        // The product's objid is handed over as the "productid" extra.
        intent.putExtra("productid", productOut.getObjid());
        startActivity(intent);
    }

    @Override
    public void onItemClickDeleteButton(ProductOut productOut) {

    }
}
