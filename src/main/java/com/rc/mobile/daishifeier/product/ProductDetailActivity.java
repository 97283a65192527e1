/*
 * Shows one product whose id arrives as the "productid" intent extra, loads its details
 * asynchronously through productBo and fills the views in the callback. The quantity for this
 * product and the total on the submit button both come from the shared Global selection, so the
 * steppers change Global and then re-read the total. The cart and submit buttons run the same gate
 * (logged in, usertype 0, total above zero) before opening the cart with request 112 or order
 * submission with request 113. Returning from either one refreshes the total and closes this
 * screen.
 */
package com.rc.mobile.daishifeier.product;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.LoginActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.product.ProductOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.MobileUtil;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.txtvi_main_header_back_title)
    private TextView txtTitle;

    @InjectView(id = R.id.imgvi_main_header_back_back)
    private ImageView imgviBack;

    @InjectView(id = R.id.btn_addgouwuche)
    private Button btnGouwuche;

    @InjectView(id = R.id.btn_submit)
    private Button btnSubmit;

    @InjectView(id = R.id.imgvi_product)
    private ImageView imgviProduct;

    @InjectView(id = R.id.txtvi_price)
    private TextView txtviPrice;

    @InjectView(id = R.id.txtvi_other_price)
    private TextView txtviOtherPrice;

    @InjectView(id = R.id.txtvi_desc)
    private TextView txtviDesc;

    @InjectView(id = R.id.txtvi_productname)
    private TextView txtviName;

    @InjectView(id = R.id.layout_pingjia)
    private LinearLayout layoutPingjia;

    @InjectView(id = R.id.txtvi_pingjiacount)
    private TextView txtviPingjiaCount;

    @InjectView(id = R.id.info_addNumId)
    private ImageButton btnUpNumber;

    @InjectView(id = R.id.info_cutId)
    private ImageButton btnDownNumber;

    @InjectView(id = R.id.info_numId)
    private TextView txtviNumber;

    /**
     * Holds the last non-null detail from loadDetailData; null until the callback runs.
     */
    private ProductOut productItemOut;

    private ImageDownloadUtil imageUtil = new ImageDownloadUtil();

    /**
     * Read from the intent in onCreate and used as the Global selection key, the image tag and the
     * extra passed to the review screen.
     */
    private String productid = null;

    /**
     * Name, price and image URL are copied from the detail in the callback and stay empty strings
     * until a load succeeds.
     */
    private String productName = "";

    private String productPrice = "";

    private String productImageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);

        txtTitle.setText("商品详情");

        imgviBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobileUtil.hideInputWindow(ProductDetailActivity.this);

                finish();
            }
        });

        startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

        // Must be read before the quantity label below, since Global.parseSelect is keyed by this
        // id; a missing extra leaves it null.
        productid = getIntent().getStringExtra("productid");

        btnGouwuche.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        layoutPingjia.setOnClickListener(this);
        btnDownNumber.setOnClickListener(this);
        btnUpNumber.setOnClickListener(this);

        // The label shows the total selected across all products, e.g. "去结算(3)", and is rebuilt
        // the same way after every change.
        btnSubmit.setText("去结算(" + Global.calAllCount() + ")");
        txtviNumber.setText(Global.parseSelect(productid) + "");
        txtviOtherPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 중간줄

        loadDetailData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either request code refreshes the total and then finishes, whatever resultCode the child
        // returned.
        if (requestCode == 112) {
            btnSubmit.setText("去结算(" + Global.calAllCount() + ")");

            finish();
        }

        if (requestCode == 113) {
            btnSubmit.setText("去结算(" + Global.calAllCount() + ")");

            finish();
        }
    }

    private void loadDetailData() {
        // Submission stays disabled until a detail arrives; only the non-null branch turns it back
        // on.
        btnSubmit.setEnabled(false);

        productBo.productdetail(productid, new CallbackMethod("callback") {

            public void callback(ProductOut detail) {

                // A failed load closes the screen and then shows the toast.
                if (detail == null) {
                    finish();
                    MobileUtil.showToastText(ProductDetailActivity.this, "获取产品详情失败");
                } else {
                    productItemOut = detail;

                    btnSubmit.setEnabled(true);

                    productName = detail.getName();
                    productPrice = detail.getShangpinjiage();
                    productImageUrl = detail.getShangpintupian();

                    imgviProduct.setTag(productid);

                    // The view is tagged with the same id that is passed to the download.
                    imageUtil.downloadImage(imgviProduct, productid, detail.getShangpintupian());

                    txtviPrice.setText("￥" + detail.getShangpinjiage() + "元");
                    txtviOtherPrice.setText("原价:￥" + detail.getShichangjiage() + "元");
                    txtviDesc.setText(detail.getShangpinmiaoshu());

                    txtviName.setText(productName);

                    // With, say, 5 reviews the label reads "5(点击查看)"; zero or fewer shows the
                    // no-reviews text instead.
                    if (detail.getPingjiacount() > 0) {
                        txtviPingjiaCount.setText(detail.getPingjiacount() + "(点击查看)");
                    } else {
                        txtviPingjiaCount.setText("暂时没有评价信息");
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View v) {

        // The checks below are independent ifs; each view id matches only one of them.
        if (v.getId() == R.id.layout_pingjia) {
            // scaleOutSnap is refreshed with a screenshot before each new screen is started.
            scaleOutSnap = MobileUtil.getScreenShot(this);

            Intent intent = new Intent(this, ProductPingjiaActivity.class);
            intent.putExtra("productid", productid);
            startActivity(intent);
        }

        if (v.getId() == R.id.info_cutId) {
            // downSelect and upSelect return this product's new count from Global, which is shown,
            // and then the total on the submit button is recomputed.
            txtviNumber.setText(Global.downSelect(productid) + "");
            btnSubmit.setText("去结算(" + Global.calAllCount() + ")");
        }

        if (v.getId() == R.id.info_addNumId) {
            txtviNumber.setText(Global.upSelect(productid) + "");
            btnSubmit.setText("去结算(" + Global.calAllCount() + ")");
        }

        if (v.getId() == R.id.btn_addgouwuche) {

            // Not being logged in sends the user to the login screen and stops here; the other
            // checks are not reached.
            if (!Global.hasLogin()) {
                scaleOutSnap = MobileUtil.getScreenShot(this);

                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);

                return;
            }

            // Only usertype 0 may continue; any other value just shows a toast.
            if (Global.usertype != 0) {
                MobileUtil.showToastText(ProductDetailActivity.this, "您没有提交订单的权限");
                return;
            }

            // An empty selection, total 0, shows a toast instead of opening the cart.
            if (Global.calAllCount() == 0) {
                MobileUtil.showToastText(ProductDetailActivity.this, "购物车还没有商品。快去购物吧!");
                return;
            }

            scaleOutSnap = MobileUtil.getScreenShot(this);

            Intent intent = new Intent(ProductDetailActivity.this, GouwucheActivity.class);
            startActivityForResult(intent, 112);

        }

        if (v.getId() == R.id.btn_submit) {

            // Same gate as the cart button, written as if/else; success opens order submission
            // with request 113, which onActivityResult handles.
            if (!Global.hasLogin()) {
                scaleOutSnap = MobileUtil.getScreenShot(this);

                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);

            } else {

                if (Global.usertype != 0) {
                    MobileUtil.showToastText(ProductDetailActivity.this, "您没有提交订单的权限");
                    return;
                }

                if (Global.calAllCount() == 0) {
                    MobileUtil.showToastText(ProductDetailActivity.this, "购物车还没有商品。快去购物吧!");
                    return;
                }

                scaleOutSnap = MobileUtil.getScreenShot(this);

                Intent intent = new Intent(ProductDetailActivity.this, ProductSubmitDingdanActivity.class);
                startActivityForResult(intent, 113);
            }
        }
    }
}
