/*
 * An order-confirmation screen. It reads the service, time, teacher, address and price from the
 * launching Intent, lets the user pick a coupon and one of four payment methods, and submits the
 * order through meirongServiceBo. It then routes the returned order to a payment path chosen by
 * the pay type the server echoes back. Once serviceDingdanOut is set, coupon and payment changes
 * are blocked, and pressing submit again restarts payment on the stored order instead of creating
 * a new one. Payment completion arrives by three routes: the Alipay callback, the
 * Global.weixinpayok flag checked in onResume, and the "pay_result" extra in onActivityResult.
 * Each success goes through payOkFinish.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.alipay.AliPayUtil;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.ServiceDingdanOut;
import com.rc.mobile.daishifeier.model.ServiceDingdanSubmit;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.MobileUtil;
import com.rc.mobile.wxpay.WxPayUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class ServiceSubmitDingdanActivity extends BaseActivity implements View.OnClickListener{
	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;

	@InjectView(id=R.id.txtvi_main_header_back_title)private TextView txtTitle;
	@InjectView(id=R.id.imgvi_main_header_back_back)private ImageView imgviBack;
	
	@InjectView(id=R.id.dingdan_address)private TextView txtviAddress;
	@InjectView(id=R.id.dingdan_lianxiren)private TextView txtviLianxiren;
	@InjectView(id=R.id.dingdan_phoneno)private TextView txtviPhoneno;
	
	@InjectView(id=R.id.imgvi_serviceimage)private ImageView imgviServiceImage;
	@InjectView(id=R.id.txtvi_servicename)private TextView txtviServiceName;
	@InjectView(id=R.id.txtvi_servicejiage)private TextView txtviServiceJiage;

	@InjectView(id=R.id.dingdan_time)private TextView txtviTime;
	@InjectView(id=R.id.dingdan_teacher)private TextView txtviTeacher;
	
	@InjectView(id=R.id.dingdan_serviceprice)private TextView txtviServicePrice;
	
	@InjectView(id=R.id.dingdan_youhuiquan)private TextView txtviYouhuiquan;
	
	@InjectView(id=R.id.dingdan_moneypay)private RelativeLayout layoutMoney;
	@InjectView(id=R.id.dingdan_zhifubao)private RelativeLayout layoutZhifubao;
	@InjectView(id=R.id.dingdan_weixin)private RelativeLayout layoutWeixin;
	@InjectView(id=R.id.dingdan_yinhangka)private RelativeLayout layoutYinlian;
	
	@InjectView(id=R.id.panrightimage_money)private ImageView imgviMoney;
	@InjectView(id=R.id.panrightimage_zhifubao)private ImageView imgviZhifubao;
	@InjectView(id=R.id.panrightimage_weixin)private ImageView imgviWeixin;
	@InjectView(id=R.id.panrightimage_yinhangka)private ImageView imgviYinlian;
	
	
	@InjectView(id=R.id.dingdan_youhuiquan_layout)private RelativeLayout rellayoutYouhuiquan;
	
	

	@InjectView(id=R.id.btn_submit)private Button btnSubmit;
	
	private String dateKeyStr;
	private String timeKeyStr;
	private String teacherSelect;
	private String teacherSelectShow;
	private String dateTimeShow;
	private String addressService;
	private float serviceprice;
	private String serviceid;
	/**
	 * Pay type sent with the order when no payment row is tapped; it must be one of the four
	 * strings onSubmitOver matches.
	 */
	private String zhifuleixing="moneypay";
	/**
	 * An empty id and a price of 0 mean no coupon; the price is sent as float text, so 0 becomes
	 * "0.0".
	 */
	private String youhuiquanid="";
	private float youhuiquanprice=0;
	
	private ImageDownloadUtil imageUtil=new ImageDownloadUtil();
	
	/**
	 * Set only after the server accepts the order; while non-null, it locks the order details and
	 * makes submit replay payment.
	 */
	private ServiceDingdanOut serviceDingdanOut=null;
	
	private WxPayUtil wxPayUtil=new WxPayUtil();
	
	/**
	 * Passed unchanged as the mode argument of UPPayAssistEx.startPayByJAR.
	 */
	private final String mMode = "00";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_submitdingdan);
		
		txtTitle.setText("提交订单");
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ServiceSubmitDingdanActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		
		btnSubmit.setOnClickListener(this);
		layoutMoney.setOnClickListener(this);
		layoutZhifubao.setOnClickListener(this);
		layoutWeixin.setOnClickListener(this);
		layoutYinlian.setOnClickListener(this);
		rellayoutYouhuiquan.setOnClickListener(this);
		
		dateKeyStr=this.getIntent().getStringExtra("dateKeyStr");
		timeKeyStr=this.getIntent().getStringExtra("timeKeyStr");
		dateTimeShow=this.getIntent().getStringExtra("dateTimeShow");
		teacherSelect=this.getIntent().getStringExtra("teacherSelect");
		teacherSelectShow=this.getIntent().getStringExtra("teacherSelectShow");
		addressService=this.getIntent().getStringExtra("addressService");
		
		txtviLianxiren.setText(Global.cnname);
		txtviPhoneno.setText(Global.username);
		txtviAddress.setText(addressService);
		
		String servicePrice =this.getIntent().getStringExtra("servicePrice");
		// The Intent must carry a numeric servicePrice string; parseFloat throws on a missing or
		// non-numeric value, and the screen fails to open.
		serviceprice = Float.parseFloat(servicePrice);
		
		serviceid=this.getIntent().getStringExtra("serviceid");
		imgviServiceImage.setTag(serviceid);
		this.imageUtil.downloadImage(imgviServiceImage, serviceid, this.getIntent().getStringExtra("serviceImageUrl"));
		
		txtviServiceName.setText(this.getIntent().getStringExtra("serviceName"));
		// Float concatenation keeps the decimal, so a price of 99 shows as "￥99.0元".
		txtviServiceJiage.setText("￥"+serviceprice+"元");
		
		txtviTime.setText(dateTimeShow);
		txtviTeacher.setText(teacherSelectShow);
		txtviServicePrice.setText("应付金额￥"+serviceprice+"元");
		txtviYouhuiquan.setText("点击选择优惠券");
		
		// The UnionPay row is offered only when Global.showproduct is set.
		if(!Global.showproduct) {
			layoutYinlian.setVisibility(View.GONE);
		}
	}

	/**
	 * RESULT_OK tells an activity that started this screen for a result that the order was paid or
	 * needs no payment.
	 */
	private void payOkFinish(){
		MobileUtil.hideInputWindow(this);

		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * Dispatches on the pay type in the server's reply, not the local zhifuleixing. The four
	 * equality checks are exclusive, so at most one branch runs. Cash pay finishes at once.
	 */
	private void onSubmitOver(ServiceDingdanOut result){
		if("moneypay".equals(result.getZhifuleixing())){
			payOkFinish();
		}
		if("zhifubao".equals(result.getZhifuleixing())){
			float zhehou=Float.parseFloat(result.getZhehoujine());
			// A coupon that covers the whole price leaves a discounted amount of 0 or less, so
			// Alipay is skipped and the order counts as paid.
			if(zhehou<=0){
				payOkFinish();
				return ;
			}
			AliPayUtil aliPayUtil=new AliPayUtil();
			aliPayUtil.acitvity=this;
			aliPayUtil.paytype="0";
			aliPayUtil.digndansubject="悦颜服务订单";
			aliPayUtil.dingdancontent=result.getFuwumingcheng();
			aliPayUtil.dingdanprice=result.getZhehoujine();
			aliPayUtil.signinfo=result.getReserved();
			aliPayUtil.traceno=result.getDingdannumber();
			aliPayUtil.pay(new CallbackMethod("callback") {
				public void callback(int result) {
					// Codes 0 and 1 count as success. Any other code keeps the screen open, so the
					// user can press submit and retry on the same order.
					if (result==0||result==1) {
						payOkFinish();
					}
				}
			});
		}
		// WeChat completion is not reported here; it is picked up later in onResume through
		// Global.weixinpayok.
		if("weixin".equals(result.getZhifuleixing())){
			wxPayUtil.activity=this;
			wxPayUtil.startPay(result.getReserved());
		}
		if("yinlian".equals(result.getZhifuleixing())){
			// The UnionPay outcome comes back through onActivityResult as the "pay_result" extra.
			UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, result.getReserved(), mMode);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The global flag is cleared before finishing, so one WeChat payment is consumed only
		// once.
		if(Global.weixinpayok) {
			Global.weixinpayok=false;
			payOkFinish();
		}
	}
	
	private void onClickSubmitButton(){
		
		// With an order already created, the login, permission and submit steps are skipped and
		// only payment restarts.
		if(serviceDingdanOut!=null){
			onSubmitOver(serviceDingdanOut);
			return ;
		}
		
		if(!Global.hasLogin()){
			// Submission does not resume after login; the user must press submit again when back
			// on this screen.
			scaleOutSnap=MobileUtil.getScreenShot(ServiceSubmitDingdanActivity.this);
			Intent intent= new Intent(ServiceSubmitDingdanActivity.this,LoginActivity.class);
			startActivity(intent);
			return ;
		}
		
		// Only usertype 0 may place orders.
		if(Global.usertype!=0){
			MobileUtil.showToastText(ServiceSubmitDingdanActivity.this, "您没有提交订单的权限");
			return ;
		}
		
		ServiceDingdanSubmit entityin = new ServiceDingdanSubmit();
		entityin.setServiceid(serviceid);
		entityin.setYouhuiquanid(youhuiquanid);
		entityin.setYouhuiquanprice(youhuiquanprice+"");
		entityin.setTeacherid(teacherSelect);
		entityin.setDonedate(dateKeyStr);
		entityin.setDonetime(timeKeyStr);
		entityin.setAddress(addressService);
		entityin.setPaytype(zhifuleixing);
		entityin.setJingdu(Global.jingdu);
		entityin.setWeidu(Global.weidu);
		
		// A null result means the submit failed. The reply is stored before onSubmitOver, so a
		// later press of submit replays payment on it.
		meirongServiceBo.submitServiceDingdan(entityin, new CallbackMethod("callback") {
			public void callback(ServiceDingdanOut result) {
				if (result!=null) {
					serviceDingdanOut=result;
					MobileUtil.showToastText(ServiceSubmitDingdanActivity.this, "订单提交成功");
					onSubmitOver(result);
				}
				else{
					MobileUtil.showToastText(ServiceSubmitDingdanActivity.this, "订单提交失败");
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 111 is the request code used by onClickSelectYouhuiquan.
		if(requestCode==111 && resultCode==RESULT_OK){
			youhuiquanid=data.getStringExtra("youhuiquanid");
			youhuiquanprice=Float.parseFloat(data.getStringExtra("youhuiquanprice"));
			
			txtviYouhuiquan.setText("优惠券金额￥"+youhuiquanprice+"元");
			
			// Only the displayed total is clamped. For example, price 50 with coupon 80 shows 0,
			// and price 100 with coupon 20 shows "80.0".
			if(youhuiquanprice>serviceprice){
				txtviServicePrice.setText("应付金额￥0元");
			}
			else{
				txtviServicePrice.setText("应付金额￥"+(serviceprice-youhuiquanprice)+"元");
			}
		}
		
		// A coupon result also continues past this point; it only acts below if a pay_result extra
		// is present.
		if (data == null) {
			return;
		}
		
		String msg = "";

		String payResult = data.getExtras().getString("pay_result");
		if (payResult != null && payResult.length()>0) {
			if (payResult.equalsIgnoreCase("success")) {
				msg = "支付成功！";
				// payOkFinish runs before the toast, and the toast is still shown.
				payOkFinish();
			} else if (payResult.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (payResult.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}
			MobileUtil.showToastText(this, msg);
		}
	}
	

	/**
	 * The current price is passed as text, for example "99.0", so the coupon list can use it; this
	 * is refused once an order exists.
	 */
	private void onClickSelectYouhuiquan(){
		if(serviceDingdanOut!=null){
			MobileUtil.showToastText(this, "已经生成订单，不能修改订单信息");
			return ;
		}
		
		scaleOutSnap=MobileUtil.getScreenShot(ServiceSubmitDingdanActivity.this);
		
		Intent intent =new Intent(this,SelectYouhuiquanActivity.class);
		intent.putExtra("currentprice", serviceprice+"");
		this.startActivityForResult(intent, 111);
	}
	
	/**
	 * change pay type
	 * @param type [0,moneypay][1,zhifubao][2,weixin][3,yinlian]
	 */
	private void onChangePayType(int type){
		if(serviceDingdanOut!=null){
			MobileUtil.showToastText(this, "已经生成订单，不能修改订单信息");
			return ;
		}
		
		imgviMoney.setImageResource(R.drawable.list_unchecked);
		imgviZhifubao.setImageResource(R.drawable.list_unchecked);
		imgviWeixin.setImageResource(R.drawable.list_unchecked);
		imgviYinlian.setImageResource(R.drawable.list_unchecked);
		
		if(type==0){
			imgviMoney.setImageResource(R.drawable.list_checked);
			zhifuleixing="moneypay";
		}	
		if(type==1){
			imgviZhifubao.setImageResource(R.drawable.list_checked);
			zhifuleixing="zhifubao";
		}	
		if(type==2){
			imgviWeixin.setImageResource(R.drawable.list_checked);
			zhifuleixing="weixin";
		}	
		if(type==3){
			imgviYinlian.setImageResource(R.drawable.list_checked);
			zhifuleixing="yinlian";
		}	
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_submit){
			onClickSubmitButton();
		}
		if(v.getId() == R.id.dingdan_youhuiquan_layout){
			onClickSelectYouhuiquan();
		}
		if(v.getId() == R.id.dingdan_moneypay){
			onChangePayType(0);
		}
		if(v.getId() == R.id.dingdan_zhifubao){
			onChangePayType(1);
		}
		if(v.getId() == R.id.dingdan_weixin){
			onChangePayType(2);
		}
		if(v.getId() == R.id.dingdan_yinhangka){
			onChangePayType(3);
		}
	}

}
