/*
 * Shows one order, fetched by the id in the "dingdanid" extra, with its items and the actions its
 * status flags allow. loadDingdanDetailData() requests the order from productBo, and its callback
 * stores the result in dingdanSaved, fills the text views and item rows, then rebuilds the action
 * buttons. Clicks go through onClick to handlers that confirm receipt, open the review screen,
 * refill the cart to buy again, restart payment or cancel. Payment results come back by three
 * routes: the Alipay callback, onActivityResult for UnionPay, and the global weixinpayok flag
 * checked in onResume. Each success path ends in payOkFinish, which closes the screen with
 * RESULT_OK.
 */
package com.rc.mobile.daishifeier.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.alipay.AliPayUtil;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.product.ProductDingdanMingxiOut;
import com.rc.mobile.daishifeier.model.product.ProductDingdanOut;
import com.rc.mobile.daishifeier.model.product.ProductOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.MobileUtil;
import com.rc.mobile.wxpay.WxPayUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.DecimalFormat;
import java.util.List;

public class ProductDingdanDetailActivity extends BaseActivity implements OnClickListener{
	
	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;
	
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	
	@InjectView(id = R.id.dingdan_jifen_layout)
	private RelativeLayout rellayoutJifen;
	@InjectView(id = R.id.dingdan_dingdannumber)
	private TextView txtviDingdannumber;
	@InjectView(id = R.id.dingdan_lianxiren)
	private TextView txtviLianxiren;
	@InjectView(id = R.id.dingdan_phoneno)
	private TextView txtviPhoneno;
	@InjectView(id = R.id.dingdan_address)
	private TextView txtviAddress;
	@InjectView(id = R.id.dingdan_jifen)
	private TextView txtviJifen;
	@InjectView(id = R.id.dingdan_productprice)
	private TextView txtviProductPrice;
	@InjectView(id = R.id.dingdan_zhifufangshi)
	private TextView txtviZhifufangshi;
	@InjectView(id = R.id.layout_dingdan_listview)
	private LinearLayout layoutDingdanListData;
	
	@InjectView(id = R.id.dingdan_buttons_layout)
	private LinearLayout linearButtonLayout;
	@InjectView(id = R.id.btn_dingdan_serviceok)
	private Button btnDingdanServiceOK;
	@InjectView(id = R.id.btn_dingdan_pingjia)
	private Button btnDingdanPingjia;
	@InjectView(id = R.id.btn_dingdan_buyagain)
	private Button btnDingdanBuyAgain;
	@InjectView(id = R.id.btn_dingdan_paynow)
	private Button btnDingdanPayNow;
	@InjectView(id = R.id.btn_dingdan_cancel)
	private Button btnDingdanCancel;
	@InjectView(id = R.id.btn_submit)
	private Button btnSubmit;
	
	@InjectView(id = R.id.dingdan_zhifubao)
	private RelativeLayout layoutZhifubao;
	@InjectView(id = R.id.dingdan_yinhangka)
	private RelativeLayout layoutYinlian;
	@InjectView(id = R.id.dingdan_weixin)
	private RelativeLayout layoutWeixin;
	@InjectView(id = R.id.dingdan_moneypay)
	private RelativeLayout layoutMoney;
	@InjectView(id = R.id.panrightimage_zhifubao)
	private ImageView imgviZhifubao;
	@InjectView(id = R.id.panrightimage_yinhangka)
	private ImageView imgviYinlian;
	@InjectView(id = R.id.panrightimage_weixin)
	private ImageView imgviWeixin;
	@InjectView(id = R.id.panrightimage_money)
	private ImageView imgviMoney;

	/**
	 * The latest order received from the server, replaced on every reload. It stays null until the
	 * first detail callback, but the action buttons only get their listeners inside that callback,
	 * so the handlers that read it run after it is set.
	 */
	private ProductDingdanOut dingdanSaved;
	
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	private WxPayUtil wxPayUtil = new WxPayUtil();
	DecimalFormat fmtMoney = new DecimalFormat("0.00");
	
	/**
	 * Order id used for the detail, receipt and cancel requests; it is replaced by the intent
	 * extra in onCreate.
	 */
	private String dingdanid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_dingdan_detail);
		
		txtTitle.setText("订单详情");

		
		imgviBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ProductDingdanDetailActivity.this);
				finish();
			}
		});
		
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		// Must be read before the first load, because the detail request is keyed on it.
		dingdanid = this.getIntent().getStringExtra("dingdanid");
		loadDingdanDetailData();
	}
	
	private void loadDingdanDetailData()
	{
		// The same entry point serves the first load and every reload after receipt or review, so
		// the text, item rows and buttons are all rebuilt from the fresh server copy.
		productBo.productDingdanDetail(dingdanid, new CallbackMethod("callback") {
			public void callback(ProductDingdanOut dingdan) {
				dingdanSaved = dingdan;
				loadDingdanDetailData(dingdan);
				parseButtons(dingdan);
			}
		});
	}
	
	/**
	 * 处理订单状态要显示的按钮
	 * 
	 * @param dingdan
	 */
	private void parseButtons(ProductDingdanOut dingdan) {
		// Every button is hidden first, so a reload after a state change never leaves a button
		// from the previous status visible.
		btnDingdanServiceOK.setOnClickListener(this);
		btnDingdanPingjia.setOnClickListener(this);
		btnDingdanBuyAgain.setOnClickListener(this);
		btnDingdanPayNow.setOnClickListener(this);
		btnDingdanCancel.setOnClickListener(this);

		btnDingdanServiceOK.setVisibility(View.GONE);
		btnDingdanPingjia.setVisibility(View.GONE);
		btnDingdanBuyAgain.setVisibility(View.GONE);
		btnDingdanPayNow.setVisibility(View.GONE);
		btnDingdanCancel.setVisibility(View.GONE);

		boolean hasbutton = false;

		// Unpaid orders not paid in cash get Pay and Cancel. A cash order with shifouyizhifu 0
		// falls to the else branch. For example, shipped 0 shows only Cancel; shipped 1 with
		// completed 0 shows Confirm receipt; completed 1 with reviewed 0 shows Buy again plus
		// Review.
		if (dingdan.getShifouyizhifu() == 0
				&& !"moneypay".equals(dingdan.getZhifuleixing()))
		{
			btnDingdanPayNow.setVisibility(View.VISIBLE);
			btnDingdanCancel.setVisibility(View.VISIBLE);
			hasbutton = true;
		}
		else
		{
			if (dingdan.getShifouyifahuo() == 0)
			{
				btnDingdanCancel.setVisibility(View.VISIBLE);
				hasbutton = true;
			}
			
			if (dingdan.getShifouyifahuo() == 1 && dingdan.getShifouyiwancheng() == 0)
			{
				btnDingdanServiceOK.setVisibility(View.VISIBLE);
				hasbutton = true;
			}
			
			if (dingdan.getShifouyiwancheng() == 1) {
				hasbutton = true;
				btnDingdanBuyAgain.setVisibility(View.VISIBLE);
				if (dingdan.getShifouyipingjia() == 0) {
					btnDingdanPingjia.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// When none of the flag cases apply, the whole bar is hidden rather than left as an empty
		// strip.
		if (hasbutton) {
			linearButtonLayout.setVisibility(View.VISIBLE);
		} else {
			linearButtonLayout.setVisibility(View.GONE);
		}
	}
	
	private void loadDingdanDetailData(ProductDingdanOut dingdan) {
		txtviDingdannumber.setText(dingdan.getDingdannumber());
		txtviLianxiren.setText(dingdan.getLianxiren());
		txtviPhoneno.setText(dingdan.getLianxidianhua());
		txtviAddress.setText(dingdan.getLianxidizhi());
		txtviJifen.setText(dingdan.getJifenshu());
		
		// The discounted amount is shown exactly as the server string gives it, with no formatting
		// applied.
		txtviProductPrice.setText("订单金额￥"+dingdan.getZhehoujine()+"元");
		
		// A payment type matching none of the four strings leaves the label's current text in
		// place.
		if ("moneypay".equals(dingdan.getZhifuleixing())) {
			txtviZhifufangshi.setText("现金支付");
		}
		if ("zhifubao".equals(dingdan.getZhifuleixing())) {
			txtviZhifufangshi.setText("支付宝支付");
		}
		if ("weixin".equals(dingdan.getZhifuleixing())) {
			txtviZhifufangshi.setText("微信支付");
		}
		if ("yinlian".equals(dingdan.getZhifuleixing())) {
			txtviZhifufangshi.setText("银联支付");
		}
		
		loadSelectProductData(dingdan);
	}
	
	/**
	 * 加载选择的商品
	 */
	private void loadSelectProductData(ProductDingdanOut dingdan)
	{
		LayoutInflater mInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// The order is loaded again after receipt and review, so the rows shown before go first.
		layoutDingdanListData.removeAllViews();
		
		for(ProductDingdanMingxiOut mingxi : dingdan.getProductList())
		{
			// One row is inflated per order item and added immediately, so rows appear in the
			// list's order.
			View convertView = mInflater.inflate(R.layout.common_dingdan_product_item_view_layout, null);
			layoutDingdanListData.addView(convertView);
			
			ImageView imgviProduct = (ImageView)convertView.findViewById(R.id.imgvi_left);
			TextView txtviName = (TextView)convertView.findViewById(R.id.txtvi_left_1);
			TextView txtviNote = (TextView)convertView.findViewById(R.id.txtvi_left_2);
			TextView txtviPrice = (TextView)convertView.findViewById(R.id.txtvi_jiage);
			TextView txtviOldPrice = (TextView)convertView.findViewById(R.id.txtvi_oldprice);
			// Strike-through marks the market price as the old price next to the paid one.
			txtviOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			

			
			imgviProduct.setTag(mingxi.getObjid());
			imageUtil.downloadImage(imgviProduct, mingxi.getObjid(), mingxi.getShangpintupian());
			txtviName.setText(mingxi.getShangpinname());
			txtviNote.setText("数量："+mingxi.getBuycount()+"件");
			txtviPrice.setText("￥"+mingxi.getShangpinjiage()+"元");
			txtviOldPrice.setText("原价￥"+mingxi.getShichangjiage()+"元");
		}
	}

	/**
	 * After the server accepts the receipt, the local completed flag is set, and a full reload
	 * follows. That reload replaces dingdanSaved and recomputes the buttons, so Buy again and
	 * Review can appear.
	 */
	private void onClickSetHasServiceDone() {
		productBo.setProductHasShouhuo(dingdanid,
				new CallbackMethod("callback") {
					public void callback(boolean result) {
						if (result) {
							btnDingdanServiceOK.setVisibility(View.GONE);
							dingdanSaved.setShifouyiwancheng(1);
							loadDingdanDetailData();
						}
					}
				});
	}
	
	/**
	 * 写商品评价
	 */
	private void onClickDingdanPingjia() {
		// Stores a screenshot in the shared static field before leaving, as is also done before
		// opening the cart.
		BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);

		Intent intent = new Intent(this, AddProductPingjiaActivity.class);
		intent.putExtra("dingdanid", dingdanSaved.getObjid());
		// Request code 114 is the one onActivityResult checks to detect a finished review.
		startActivityForResult(intent, 114);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A successful review hides its button at once and reloads, so the reviewed flag from the
		// server drives the buttons from then on.
		if (requestCode == 114 && resultCode == RESULT_OK) {
			btnDingdanPingjia.setVisibility(View.GONE);
			loadDingdanDetailData();
		} 
		
		//银联支付结果处理
		if (data != null)
		{
			String msg = "";
			String payResult = data.getExtras().getString("pay_result");
			if (payResult != null && payResult.length() > 0) {
				if (payResult.equalsIgnoreCase("success")) {
					msg = "支付成功！";
					payOkFinish();
				} else if (payResult.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (payResult.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				MobileUtil.showToastText(this, msg);
			}
		}
	}

	private void onClickDingdanBuyAgain() {
		// Without items there is nothing to put back into the cart.
		if (dingdanSaved == null || dingdanSaved.getProductList() == null
				|| dingdanSaved.getProductList().size() == 0) {
			return;
		}

		// The global selection is reset, then filled with product id to quantity, so the cart
		// holds only this order's items. For ids 12 and 15 the request string becomes "12,15,"
		// with a trailing comma. A repeated product id keeps the later quantity.
		Global.initSelectItems();
		StringBuffer ids = new StringBuffer();
		for (ProductDingdanMingxiOut mingxi : dingdanSaved.getProductList()) {
			ids.append(mingxi.getProductid() + ",");
			Global.selectItems.put(mingxi.getProductid(), mingxi.getBuycount());
		}

		productBo.productSpecialList(ids.toString(),
				new CallbackMethod("callback") {
					public void callback(List<ProductOut> listOut) {
						// The cart opens only if the server returns at least one product for those
						// ids. Request code 112 has no branch of its own in onActivityResult.
						if (listOut != null && listOut.size() > 0) {
							BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(ProductDingdanDetailActivity.this);
							
							Intent intent = new Intent(ProductDingdanDetailActivity.this, GouwucheActivity.class);
							startActivityForResult(intent, 112);
						}
					}
				});
	}
	
	/**
	 * Dispatches on the payment type stored with the order. Cash closes at once as paid.
	 */
	private void onSubmitOver(ProductDingdanOut result) {
		if ("moneypay".equals(result.getZhifuleixing())) {
			payOkFinish();
		}

		// 支付宝支付 支付
		if ("zhifubao".equals(result.getZhifuleixing())) {
			// An amount of zero or less finishes as paid without opening Alipay. Float.parseFloat
			// throws on a null or non-numeric amount.
			if (Float.parseFloat(result.getZhehoujine()) <= 0) {
				payOkFinish();
				return;
			}

			AliPayUtil aliPayUtil = new AliPayUtil();
			aliPayUtil.acitvity = this;
			aliPayUtil.paytype = "1";
			aliPayUtil.digndansubject = "示例商城商品订单";
			aliPayUtil.dingdancontent = "示例商城商品订单";
			aliPayUtil.dingdanprice = result.getZhehoujine();
			// The server's reserved field is the payment data handed to every online channel:
			// Alipay here, WeChat and UnionPay below.
			aliPayUtil.signinfo = result.getReserved();
			aliPayUtil.traceno = result.getDingdannumber();

			aliPayUtil.pay(new CallbackMethod("callback") {
				public void callback(int result) {
					// Both result codes 0 and 1 close the screen as paid; any other code leaves it
					// open.
					if (result == 0 || result == 1) {
						payOkFinish();
					}
				}
			});
		}

		// 微信支付
		if ("weixin".equals(result.getZhifuleixing())) {
			// No completion callback is registered here; success is picked up later in onResume
			// through Global.weixinpayok.
			wxPayUtil.activity = this;
			wxPayUtil.startPay(result.getReserved());
		}

		// 银联支付
		if ("yinlian".equals(result.getZhifuleixing())) {
			// The UnionPay result returns through onActivityResult as the "pay_result" extra.
			UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null,
					result.getReserved(), mMode);
		}
	}
	
	/**
	 * 银联支付模式
	 */
	private final String mMode = "00";

	@Override
	protected void onResume() {
		super.onResume();
		//微信支付完成
		if (Global.weixinpayok) {
			// The global flag is cleared before finishing, so the same completed payment is not
			// acted on again by a later resume.
			Global.weixinpayok = false;
			payOkFinish();
		}
	}
	
	private void payOkFinish()
	{
		MobileUtil.hideInputWindow(this);
		// The result is set before finish so the calling screen receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
	
	private void onClickPayAgain() {
		// Paying again reuses the saved order and its reserved payment data, without a new server
		// request.
		onSubmitOver(dingdanSaved);
	}
	
	private void onClickCancelDingdan() {
		// On success the screen closes without setting a result; on failure it stays open.
		productBo.cancelProductDingdan(dingdanid, new CallbackMethod("callback") {
					public void callback(boolean result) {
						if (result)
							finish();
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		// Each check is independent, and a view has one id, so at most one handler runs per click.
		if (v.getId() == R.id.btn_dingdan_serviceok) {
			onClickSetHasServiceDone();
		}
		
		if (v.getId() == R.id.btn_dingdan_pingjia) {
			onClickDingdanPingjia();
		}
		
		if (v.getId() == R.id.btn_dingdan_buyagain) {
			onClickDingdanBuyAgain();
		}
		
		if (v.getId() == R.id.btn_dingdan_paynow) {
			onClickPayAgain();
		}
		
		if (v.getId() == R.id.btn_dingdan_cancel) {
			onClickCancelDingdan();
		}
	}
}
