/*
 * Lets a logged-in user turn the product selection in Global.selectItems into an order and then
 * pay for it. onCreate fills the contact fields from Global, totals the selection with
 * parseAllSelectPrice and lists each selected item; typing in the points field lowers the amount
 * shown. Submitting validates the form and sends a ProductDingdanSubmit through productBo. The
 * returned ProductDingdanOut is kept, so later taps go straight to payment and the pay type can no
 * longer change. onSubmitOver starts the flow named by the order's zhifuleixing, and payOkFinish
 * closes with RESULT_OK from a callback, onResume or onActivityResult.
 */
package com.rc.mobile.daishifeier.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.alipay.AliPayUtil;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.LoginActivity;
import com.rc.mobile.daishifeier.NormalAddressActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.product.ProductDingdanOut;
import com.rc.mobile.daishifeier.model.product.ProductDingdanSubmit;
import com.rc.mobile.daishifeier.model.product.ProductOut;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.MobileUtil;
import com.rc.mobile.wxpay.WxPayUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.DecimalFormat;

public class ProductSubmitDingdanActivity extends BaseActivity implements View.OnClickListener{
	
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.btn_submit)
	private Button btnSubmit;
	@InjectView(id = R.id.layout_dingdan_listview)
	private LinearLayout layoutDingdanListData;
	@InjectView(id = R.id.layout_lianxiren)
	private LinearLayout layoutLianxiren;
	@InjectView(id = R.id.layout_lianxidianhua)
	private LinearLayout layoutLianxidianhua;
	@InjectView(id = R.id.layout_lianxidizhi)
	private LinearLayout layoutLianxidizhi;
	@InjectView(id = R.id.dingdan_productprice)
	private TextView txtviProductPrice;
	
	@InjectView(id = R.id.dingdan_moneypay)
	private RelativeLayout layoutMoney;
	@InjectView(id = R.id.panrightimage_money)
	private ImageView imgviMoney;
	@InjectView(id = R.id.dingdan_zhifubao)
	private RelativeLayout layoutZhifubao;
	@InjectView(id = R.id.panrightimage_zhifubao)
	private ImageView imgviZhifubao;
	@InjectView(id = R.id.dingdan_weixin)
	private RelativeLayout layoutWeixin;
	@InjectView(id = R.id.panrightimage_weixin)
	private ImageView imgviWeixin;
	@InjectView(id = R.id.dingdan_yinhangka)
	private RelativeLayout layoutYinlian;
	@InjectView(id = R.id.panrightimage_yinhangka)
	private ImageView imgviYinlian;
	
	@InjectView(id = R.id.dingdan_lianxiren)
	private TextView txtviLianxiren;
	@InjectView(id = R.id.dingdan_phoneno)
	private TextView txtviPhoneno;
	@InjectView(id = R.id.dingdan_address)
	private TextView txtviAddress;
	
	/**
	 * Pay type sent with the order and matched again in onSubmitOver; onChangePayType sets it to
	 * "moneypay", "zhifubao", "weixin" or "yinlian".
	 */
	private String zhifuleixing = "zhifubao";
	
	@InjectView(id = R.id.dingdan_jifen_layout)
	private RelativeLayout rellayoutJifen;
	@InjectView(id = R.id.dingdan_jifen)
	private EditText txtviJifen;
	
	/**
	 * Total of the selection before points, computed once in onCreate; onJifenChange subtracts
	 * jifeninput from it for display only, while the submitted order carries the points
	 * separately.
	 */
	private float productprice = 0;
	private int jifeninput = 0;
	
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	/**
	 * Order returned by a successful submit. While it is non-null, the submit button skips
	 * validation and resubmission and only restarts payment, and onChangePayType refuses changes.
	 */
	private ProductDingdanOut productDingdanOut = null;
	private WxPayUtil wxPayUtil = new WxPayUtil();
	
	/**
	 * Always two decimal places, so 15.5 shows as "15.50".
	 */
	DecimalFormat fmtMoney = new DecimalFormat("0.00");	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_submitdingdan);
        
        txtTitle.setText("提交订单");
        imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ProductSubmitDingdanActivity.this);
				finish();
			}
		});
        startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
        
        btnSubmit.setOnClickListener(this);
        layoutMoney.setOnClickListener(this);
        layoutZhifubao.setOnClickListener(this);
        layoutWeixin.setOnClickListener(this);
        layoutYinlian.setOnClickListener(this);        
        layoutLianxiren.setOnClickListener(this);
        layoutLianxidianhua.setOnClickListener(this);
        layoutLianxidizhi.setOnClickListener(this);        
        rellayoutJifen.setOnClickListener(this);
        
        txtviJifen.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				onJifenChange();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {				
			}
		});
        
        txtviLianxiren.setText(Global.cnname);
        txtviPhoneno.setText(Global.username);
        txtviAddress.setText(Global.locationaddress);
        
        // The amount shown here has no points deducted yet; onJifenChange redraws it on each edit.
        productprice = parseAllSelectPrice();
        txtviProductPrice.setText("应付金额￥"+fmtMoney.format(productprice)+"元");
        
        // When Global.showproduct is false the yinlian row is hidden, so pay type 3 cannot be
        // picked by tapping.
        if(Global.showproduct == false)
        	layoutYinlian.setVisibility(View.GONE);
        
        loadSelectProductData();
        
    }
    
    /**
     * Runs on each edit of the points field. Example: productprice 25.5 and input "10" set
     * jifeninput to 10 and show "应付金额￥15.50元". Text that parseInt rejects, including an empty
     * field, throws before either assignment, so jifeninput and the shown amount keep their last
     * values.
     */
    private void onJifenChange(){
    	try{
    		jifeninput = Integer.parseInt(txtviJifen.getText().toString());
    		txtviProductPrice.setText("应付金额￥"+fmtMoney.format(productprice-jifeninput)+"元");
    	}catch(Exception e){
    		
    	}    	
    }
    
    /**
     * Adds one inflated row per selected product id to layoutDingdanListData, in the key order of
     * Global.selectItems, looking each product up through productBo.searchProduct.
     */
    private void loadSelectProductData(){
    	LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(String shangpinid:Global.selectItems.keySet()){
			ProductOut productOut = productBo.searchProduct(shangpinid);
			
			final View convertView = mInflater.inflate(R.layout.common_product_item_view_layout, null);
			layoutDingdanListData.addView(convertView);
			ImageView imgviProduct = (ImageView) convertView.findViewById(R.id.imgvi_left);
			TextView txtviName = (TextView) convertView.findViewById(R.id.txtvi_left_1);
			TextView txtviPrice = (TextView)convertView.findViewById(R.id.txtvi_jiage);
			TextView txtviNumber = (TextView)convertView.findViewById(R.id.info_numId);
			
	    	// The image view is tagged with the product id before downloadImage is called with
	    	// that same id.
	    	imgviProduct.setTag(productOut.getObjid());
	        imageUtil.downloadImage(imgviProduct, productOut.getObjid(), productOut.getShangpintupian());
	    	
	        // Quantity for this row comes from Global.parseSelect with the product id, not
	        // directly from the map value.
	        int number = Global.parseSelect(productOut.getObjid());
	    	txtviNumber.setText("数量："+number+"件");
	    	txtviName.setText(productOut.getName());
	    	txtviPrice.setText("￥"+productOut.getShangpinjiage()+"元");
		}
    }
    
    /**
     * Sums unit price times selected count over every key in Global.selectItems. Example: one
     * product at "12.5" with count 2 and another at "3" with count 1 give 25.0 + 3.0 = 28.0. Each
     * price string must parse as a float, or Float.parseFloat throws.
     */
    public float parseAllSelectPrice(){
		float allprice = 0;
		for(String shangpinid:Global.selectItems.keySet()){
			ProductOut product = productBo.searchProduct(shangpinid);
			if(Global.selectItems.containsKey(product.getObjid())){
				float price = Float.parseFloat(product.getShangpinjiage())*Global.selectItems.get(product.getObjid());
				allprice = allprice + price;
			}
	    }
		return allprice;
	}
    
    /**
     * Hides the keyboard and closes with RESULT_OK; every successful payment path ends here.
     */
    private void payOkFinish(){
		MobileUtil.hideInputWindow(this);
		setResult(Activity.RESULT_OK);
		finish();
	}
    
    /**
     * Starts the payment flow that matches result.getZhifuleixing(). The checks are separate ifs,
     * and a value outside the four known strings starts nothing.
     */
    private void onSubmitOver(ProductDingdanOut result){
    	// moneypay has no online step, so the screen closes at once.
    	if("moneypay".equals(result.getZhifuleixing())){
			payOkFinish();
    	}
    	
    	if("zhifubao".equals(result.getZhifuleixing())){
    		// A discounted amount of zero or less, for example when points cover the whole price,
    		// needs no payment, so the screen closes without starting AliPayUtil.
    		if(Float.parseFloat(result.getZhehoujine())<=0){
    			payOkFinish();
    			return;
    		}
    		
    		AliPayUtil aliPayUtil = new AliPayUtil();
			aliPayUtil.acitvity = this;
			aliPayUtil.paytype = "1";
			aliPayUtil.digndansubject = "示例商城商品订单";
			aliPayUtil.dingdancontent = "示例商城商品订单";
			// The amount charged is the server's discounted zhehoujine, and the server's reserved
			// string and order number are passed as sign info and trace number.
			aliPayUtil.dingdanprice = result.getZhehoujine();
			aliPayUtil.signinfo = result.getReserved();
			aliPayUtil.traceno = result.getDingdannumber();
			aliPayUtil.pay(new CallbackMethod("callback") {
				// Callback codes 0 and 1 both close the screen. Any other code leaves it open, so
				// tapping submit retries payment with the same order.
				public void callback(int result) {
					if(result == 0)
						payOkFinish();
					if(result == 1)
						payOkFinish();
				}
			});		
		}
    	
    	// The weixin flow reports completion through Global.weixinpayok, which onResume checks,
    	// not through a callback here.
    	if("weixin".equals(result.getZhifuleixing())){
    		wxPayUtil.activity = this;
    		wxPayUtil.startPay(result.getReserved());
		}
    	
    	if("yinlian".equals(result.getZhifuleixing())){
			// Starts the UPPayAssistEx plugin with the reserved string and mMode; its outcome
			// comes back in onActivityResult as the pay_result extra.
			UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, result.getReserved(), mMode);
    	}
    }
    
    

    
    @Override
    protected void onResume() {
    	super.onResume();
    	// The flag is cleared before finishing, so the same payment is not acted on twice.
    	if(Global.weixinpayok){
    		Global.weixinpayok = false;
    		payOkFinish();
    	}
    }
    
    private void onClickSubmitButton(){
    	// Checks run in this order: existing order, login, user type, then the three contact
    	// fields. Only the first failing check shows a message.
    	if(productDingdanOut!=null){
    		onSubmitOver(productDingdanOut);
    	}
    	else if(Global.hasLogin()==false){
			// When not logged in, a screenshot is stored in scaleOutSnap and LoginActivity opens;
			// the form keeps its contents, and submit must be tapped again afterwards.
			scaleOutSnap = MobileUtil.getScreenShot(this);
		    Intent intent =new Intent(this,LoginActivity.class);
		    startActivity(intent);	   
		}
    	else if(Global.usertype!=0){
			MobileUtil.showToastText(this, "您没有提交订单的权限");
		}
    	else if(txtviLianxiren.getText().toString().length()==0){
    		MobileUtil.showToastText(this, "请输入联系人");
    	}
    	else if(txtviPhoneno.getText().toString().length()==0){
    		MobileUtil.showToastText(this, "请输入联系电话");
    	}
    	else if(txtviAddress.getText().toString().length()==0){
    		MobileUtil.showToastText(this, "请输入详细地址");
    	}
    	else{
    		ProductDingdanSubmit entityin = new ProductDingdanSubmit();
    		// jifeninput is the last value parsed from the points field, or 0 if none was parsed.
    		entityin.setJifen(jifeninput);
    		entityin.setPersonname(txtviLianxiren.getText().toString());
    		entityin.setPersonmobile(txtviPhoneno.getText().toString());
    		entityin.setAddress(txtviAddress.getText().toString());
    		entityin.setPaytype(zhifuleixing);
    		entityin.setJingdu(Global.jingdu);
    		entityin.setWeidu(Global.weidu);
    		entityin.setSelectItem(Global.selectItems);
			productBo.submitProductDingdan(entityin, new CallbackMethod("callback") {
				public void callback(ProductDingdanOut result) {
					if(result!=null){
						// On success, Global.initSelectItems runs and the order is stored before
						// onSubmitOver, so a later tap resumes payment for this order instead of
						// resubmitting. A null result leaves productDingdanOut null, so the user
						// can submit again.
						Global.initSelectItems();
						productDingdanOut = result;
						MobileUtil.showToastText(ProductSubmitDingdanActivity.this, "订单提交成功");
						onSubmitOver(result);
					}
					else{
						MobileUtil.showToastText(ProductSubmitDingdanActivity.this, "订单提交失败");
					}
				}
			});
		}
    }
    
    /**
     * Opens NormalAddressActivity in select mode with request code 116; the chosen contact, phone
     * and address come back in onActivityResult.
     */
    private void onClickSelectAddress(){
    	BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
        Intent intent = new Intent(this, NormalAddressActivity.class);
        intent.putExtra("isselectaddress", true);
        startActivityForResult(intent,116);
    }
    
    @Override
	public void onClick(View v) {	
    	// All three contact rows open the same address picker.
    	if(v.getId()==R.id.layout_lianxiren){
    		onClickSelectAddress();
    	}
    	if(v.getId()==R.id.layout_lianxidianhua){
    		onClickSelectAddress();
    	}
    	if(v.getId()==R.id.layout_lianxidizhi){
    		onClickSelectAddress();
    	}
    	if(v.getId()==R.id.btn_submit){
    		onClickSubmitButton();
    	}
    	if(v.getId()==R.id.dingdan_moneypay){
			onChangePayType(0);
    	}
    	if(v.getId()==R.id.dingdan_zhifubao){
			onChangePayType(1);
    	}
    	if(v.getId()==R.id.dingdan_weixin){
			onChangePayType(2);
    	}
    	if(v.getId()==R.id.dingdan_yinhangka){
			onChangePayType(3);
    	}    	
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);

        // Address picker result: all three contact fields are overwritten from its extras.
        if (requestCode == 116 && resultCode == RESULT_OK) {
            txtviLianxiren.setText(data.getStringExtra("lianxiren"));
            txtviPhoneno.setText(data.getStringExtra("lianxidianhua"));
            txtviAddress.setText(data.getStringExtra("lianxidizhi"));
        }
    	
    	// Any returned Intent is also checked for a pay_result extra. Only "success" closes the
    	// screen; "fail" and "cancel" just show a toast and keep the order for another attempt.
    	if(data!=null){
    		String msg = "";        
    		//支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
    		String payResult = data.getExtras().getString("pay_result");
    		if (payResult!=null && payResult.length()>0) {
    			if (payResult.equalsIgnoreCase("success")) {
    				msg = "支付成功！";   
    				payOkFinish();
    			} 
    			else if (payResult.equalsIgnoreCase("fail")) {
    				msg = "支付失败！";            
    			} 
    			else if (payResult.equalsIgnoreCase("cancel")) {
    				msg = "用户取消了支付";
    			}
    			MobileUtil.showToastText(this, msg);
    		}
    	}  	
	}
    
    /**
     * Type codes are 0 moneypay, 1 zhifubao, 2 weixin and 3 yinlian. All four marks are cleared
     * first so only the chosen one stays checked; any other code clears every mark and keeps the
     * previous zhifuleixing.
     */
    private void onChangePayType(int type){
    	if(productDingdanOut!=null){
    		MobileUtil.showToastText(this, "已经生成订单，不能修改订单信息");
    	}
    	else{
    		imgviMoney.setImageResource(R.drawable.list_unchecked);
			imgviZhifubao.setImageResource(R.drawable.list_unchecked);
			imgviWeixin.setImageResource(R.drawable.list_unchecked);
			imgviYinlian.setImageResource(R.drawable.list_unchecked);
			if(type==0){
				imgviMoney.setImageResource(R.drawable.list_checked);
				zhifuleixing = "moneypay";
			}
			if(type==1){
				imgviZhifubao.setImageResource(R.drawable.list_checked);
				zhifuleixing = "zhifubao";
			}
			if(type==2){
				imgviWeixin.setImageResource(R.drawable.list_checked);
				zhifuleixing = "weixin";
			}
			if(type==3){
				imgviYinlian.setImageResource(R.drawable.list_checked);
				zhifuleixing = "yinlian";
			}
    	}
    }
   
    /**
     * Mode string passed to UPPayAssistEx.startPayByJAR in the yinlian branch of onSubmitOver.
     */
    private final String mMode = "00";
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NEED_UPGRADE = 2;
}
