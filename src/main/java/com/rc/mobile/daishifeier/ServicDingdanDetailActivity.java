/*
 * Shows one service order, fetched by the id passed in the intent, and offers the actions its
 * status allows: confirm service, evaluate, buy again and pay now. The load callback stores the
 * order in dingdanSaved, fills the labels and then sets up the buttons. The buttons get their
 * click listeners only in that callback, so every handler runs after dingdanSaved has been set.
 * Payment goes through the channel recorded on the order. Alipay reports through a callback,
 * UnionPay through onActivityResult and WeChat through a global flag checked in onResume, and a
 * payment that completes ends in payOkFinish.
 */
package com.rc.mobile.daishifeier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.alipay.AliPayUtil;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.ServiceDingdanOut;
import com.rc.mobile.daishifeier.teacher.AddTeacherPingjiaActivity;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.MobileUtil;
import com.rc.mobile.wxpay.WxPayUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class ServicDingdanDetailActivity extends BaseActivity implements View.OnClickListener {
	public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NEED_UPGRADE = 2;	
    /**
     * Passed as the last argument of the UnionPay start call in onSubmitOver.
     */
    private final String mMode = "00";
		
	@InjectView(id=R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;

	@InjectView(id=R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id=R.id.dingdan_lianxiren)
	private TextView txtviLianxiren;
	
	@InjectView(id=R.id.dingdan_phoneno)
	private TextView txtviPhoneno;
	
	@InjectView(id=R.id.dingdan_address)
	private TextView txtviAddress;
	
	@InjectView(id=R.id.imgvi_serviceimage)
	private ImageView imgviServiceImage;
	
	@InjectView(id=R.id.txtvi_servicename)
	private TextView txtviServiceName;
	
	@InjectView(id=R.id.txtvi_servicejiage)
	private TextView txtviServiceJiage;	
	
	@InjectView(id=R.id.dingdan_time)
	private TextView txtviTime;
	
	@InjectView(id=R.id.dingdan_teacher)
	private TextView txtviTeacher;	
	
	@InjectView(id=R.id.dingdan_paytype)
	private TextView txtviPayType;	
	
	@InjectView(id=R.id.dingdan_serviceprice)
	private TextView txtviServicePrice;	
	
	@InjectView(id=R.id.dingdan_youhuiquan)
	private TextView txtviYouhuiquan;
	
	@InjectView(id=R.id.btn_dingdan_serviceok)
	private Button btnDingdanServiceOK;
	
	@InjectView(id=R.id.btn_dingdan_pingjia)
	private Button btnDingdanPingjia;
			
	@InjectView(id=R.id.dingdan_buttons_layout)
	private LinearLayout linearButtonLayout;
	
	@InjectView(id=R.id.btn_dingdan_buyagain)
	private Button btnDingdanBuyAgain;

	@InjectView(id=R.id.btn_dingdan_paynow)
	private Button btnDingdanPayNow;
	
	private WxPayUtil wxPayUtil = new WxPayUtil();
	
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();	
	
	/**
	 * Filled from the "dingdanid" extra, which is null if the caller did not supply it.
	 */
	private String dingdanid = "";
	
	/**
	 * Set only by the load callback, and read by the evaluate, buy-again and pay-now handlers.
	 */
	private ServiceDingdanOut dingdanSaved;
	
	/**
	 * Defaults to true when the extra is absent; false hides the whole button row.
	 */
	private boolean isselfdingdan = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_service_dingdan_detail);
		
		txtTitle.setText("订单详情");
		
		imgviBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.hideInputWindow(ServicDingdanDetailActivity.this);
				ServicDingdanDetailActivity.this.finish();
			}
		});
			
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
			
		dingdanid = getIntent().getStringExtra("dingdanid");
		
		isselfdingdan = getIntent().getBooleanExtra("isselfdingdan", true);
		
		// Runs again after service confirmation and after a successful evaluation, so the screen
		// refreshes from the server each time.
		loadDingdanDetailData();
		
	}
	
	private void loadDingdanDetailData() {
		meirongServiceBo.loadServiceDingdanDetail(dingdanid, new CallbackMethod("callback") {
			public void callback(ServiceDingdanOut dingdan) {
				dingdanSaved = dingdan;
				loadDingdanDetailData(dingdan);
				parseButtons(dingdan);
			}
		});
	}
	
	/**
	 * Listeners are reattached on every reload; setting the same listener again just replaces it.
	 * Example: audited=1, served=0, paid=0, type "weixin" makes service-OK visible, then the
	 * pay-now branch hides it again. Evaluate and buy-again stay gone, pay-now shows and the row
	 * stays visible.
	 */
	private void parseButtons(ServiceDingdanOut dingdan) {
		btnDingdanServiceOK.setOnClickListener(this);
		btnDingdanPingjia.setOnClickListener(this);
		btnDingdanBuyAgain.setOnClickListener(this);
		btnDingdanPayNow.setOnClickListener(this);
		
		btnDingdanPayNow.setVisibility(View.GONE);
		
		if (!isselfdingdan) {
			linearButtonLayout.setVisibility(View.GONE);			
		} else {
			// Only provisional; the hasbutton check at the end makes the final choice.
			linearButtonLayout.setVisibility(View.VISIBLE);
			boolean hasbutton = false;
			
			//定单已审核并且未服务
			if (dingdan.getShifouyishenhe() == 1 && dingdan.getShifouyifuwu() == 0) {
				btnDingdanServiceOK.setVisibility(View.VISIBLE);
				hasbutton = true;
			} else {
				btnDingdanServiceOK.setVisibility(View.GONE);
			}
			//定单已服务并且未评价并且未完成
			if (1 == dingdan.getShifouyifuwu() 
					&& dingdan.getShifouyiwancheng() == 0
					&& dingdan.getShifouyipingjia() == 0) {			
				hasbutton = true;
				btnDingdanPingjia.setVisibility(View.VISIBLE);				
			} else {
				btnDingdanPingjia.setVisibility(View.GONE);				
			}
			//定单已服务，再次购买服务
			if (1 == dingdan.getShifouyifuwu()) {
				hasbutton = true;
				btnDingdanBuyAgain.setVisibility(View.VISIBLE);	
			} else {
				btnDingdanBuyAgain.setVisibility(View.GONE);					
			}

			//定单未支付，立即支付服务
			if (dingdan.getShifouyizhifu() == 0 
					&& !"moneypay".equals(dingdan.getZhifuleixing())) {
				hasbutton = true;
				btnDingdanPayNow.setVisibility(View.VISIBLE);	
				// This branch runs after the service-OK check and overrides it, so an unpaid
				// non-cash order cannot be confirmed as served.
				btnDingdanServiceOK.setVisibility(View.GONE);
			} else {
				btnDingdanPayNow.setVisibility(View.GONE);					
			}

			if (hasbutton) {
				linearButtonLayout.setVisibility(View.VISIBLE);
			} else {
				linearButtonLayout.setVisibility(View.GONE);
			}
		}
		
	}
	
	private void loadDingdanDetailData(ServiceDingdanOut dingdan) {
		txtviLianxiren.setText(dingdan.getLianxiren());
		txtviPhoneno.setText(dingdan.getLianxidianhua());
		txtviAddress.setText(dingdan.getLianxidizhi());

		imgviServiceImage.setTag(dingdan.getFuwuid());
		imageUtil.downloadImage(imgviServiceImage, dingdan.getFuwuid(), dingdan.getServiceImage());

		txtviServiceName.setText(dingdan.getFuwumingcheng());
		txtviServiceJiage.setText("￥"+dingdan.getDingdanjine()+"元");
		
		txtviTime.setText(""+dingdan.getDonedate()+" "+dingdan.getDonetime()+"点");
		txtviTeacher.setText(dingdan.getTeachername());
		
		// If the type matches none of the four values, the label keeps whatever text it already
		// had.
		if ("moneypay".equals(dingdan.getZhifuleixing())) {
			txtviPayType.setText("现金支付");
		}
		if ("zhifubao".equals(dingdan.getZhifuleixing())) {
			txtviPayType.setText("支付宝支付");
		}
		if ("weixin".equals(dingdan.getZhifuleixing())) {
			txtviPayType.setText("微信支付");
		}
		if ("yinlian".equals(dingdan.getZhifuleixing())) {
			txtviPayType.setText("银联支付");
		}
				
		txtviServicePrice.setText("￥"+dingdan.getZhehoujine()+"元");
		
		// A null or empty coupon amount both show the no-coupon text.
		if (dingdan.getYouhuiquanjine() != null && dingdan.getYouhuiquanjine().length()>0) {
			txtviYouhuiquan.setText("优惠券"+dingdan.getYouhuiquanjine()+"元");
		} else {
			txtviYouhuiquan.setText("没有使用优惠券");
		}
	}
	
	private void onClickSetHasServiceDone() {
		meirongServiceBo.setHasServiceDone(dingdanid, new CallbackMethod("callback") {
			public void callback(boolean result) {
				if (result) {
					// Hidden at once so it cannot be tapped again while the reload is still
					// pending.
					btnDingdanServiceOK.setVisibility(View.GONE);
					loadDingdanDetailData();
				}
			}
		});
	}	
	
	private void onClickDingdanPingjia() {
		//进入评价页动画
		BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
		
		Intent intent = new Intent(this, AddTeacherPingjiaActivity.class);
		intent.putExtra("serviceid", dingdanSaved.getFuwuid());
		intent.putExtra("teacherid", dingdanSaved.getTeacherid());
		intent.putExtra("dingdanid", dingdanSaved.getObjid());
		
        // Request code 106 is matched in onActivityResult to refresh after the evaluation is
        // saved.
        startActivityForResult(intent, 106);
	}	

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
        // Only 106 with RESULT_OK counts as a saved evaluation; the method still goes on to the
        // pay_result check below.
        if (requestCode == 106 &&
        		resultCode == Activity.RESULT_OK) {
        	btnDingdanPingjia.setVisibility(View.GONE);
        	
        	loadDingdanDetailData();
        }
		// Results with no data intent, such as a cancelled evaluation, stop here.
		if(null == data) {
			return;
		}
		String msg = "";
		String payResult = data.getExtras().getString("pay_result");
		// Only "success" finishes the screen. A value other than the three known ones leaves msg
		// empty, so an empty toast is shown.
		if(payResult != null && payResult.length()>0){
			if(payResult.equalsIgnoreCase("success")) {
	    		msg = "支付成功！";
	    		payOkFinish();
	    	} else if(payResult.equalsIgnoreCase("fail")) {
	    		msg = "支付失败！";
	    	} else if(payResult.equalsIgnoreCase("cancel")) {
	    		msg = "用户取消了支付";
	    	} 
			MobileUtil.showToastText(this, msg);
		}
    }
	
	private void onClickDingdanBuyAgain() {
		//进入详情页动画
		BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
		
		Intent intent = new Intent(this, ServiceDetailActivity.class);
		intent.putExtra("serviceid", dingdanSaved.getFuwuid());
		intent.putExtra("teacherid", dingdanSaved.getTeacherid());
		intent.putExtra("teachername", dingdanSaved.getTeachername());
		intent.putExtra("addressStr", dingdanSaved.getLianxidizhi());
		
        startActivity(intent);			
	}
	
	/**
	 * Picks the channel by payment type; at most one branch matches. Cash finishes straight away,
	 * while WeChat and UnionPay return without finishing and report later.
	 */
	private void onSubmitOver(ServiceDingdanOut result) {
		if ("moneypay".equals(result.getZhifuleixing())) {
			payOkFinish();
		}

		if ("zhifubao".equals(result.getZhifuleixing())) {
			// Example: an amount of "0.00" parses to 0, so the order finishes without opening
			// Alipay. A null or non-numeric amount makes parseFloat throw.
			if (Float.parseFloat(result.getZhehoujine()) <= 0) {
				payOkFinish();
				return;
			}
			AliPayUtil aliPayUtil = new AliPayUtil();
			aliPayUtil.acitvity = this;
			aliPayUtil.paytype = "0";
			aliPayUtil.digndansubject="示例服务订单";
			aliPayUtil.dingdancontent=result.getFuwumingcheng();
			aliPayUtil.dingdanprice=result.getZhehoujine();
			// The order's reserved field carries the prepared payment data for the gateway, here
			// and in the WeChat and UnionPay calls.
			aliPayUtil.signinfo = result.getReserved();
			aliPayUtil.traceno = result.getDingdannumber();
			aliPayUtil.pay(new CallbackMethod("callback") {
				public void callback(int result) {
					// Codes 0 and 1 both count as paid; any other code leaves the screen open so
					// the user can retry.
					if (result == 0 || result == 1) {
						payOkFinish();
					}
				}
			});
		}

		if ("weixin".equals(result.getZhifuleixing())) {
			wxPayUtil.activity = this;
			// Completion does not come back here; it arrives as Global.weixinpayok and is handled
			// in onResume.
			wxPayUtil.startPay(result.getReserved());
		}
		
		if ("yinlian".equals(result.getZhifuleixing())) {
			// The result returns through onActivityResult as the "pay_result" extra.
			UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, result.getReserved(), mMode);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (Global.weixinpayok) {
			// The flag is cleared before finishing, so one payment is acted on only once.
			Global.weixinpayok = false;
			payOkFinish();
		}
	}
	
	private void payOkFinish() {
		MobileUtil.hideInputWindow(ServicDingdanDetailActivity.this);
        
        // RESULT_OK tells the opening screen that the order changed.
        setResult(Activity.RESULT_OK);
        
		finish();		
	}


	private void onClickPayAgain() {
		// Retries payment with the order already loaded, using the same channel it was created
		// with.
		onSubmitOver(dingdanSaved);
	}
	
	@Override
	public void onClick(View v) {
		// Separate ifs rather than else-if; the ids differ, so at most one handler runs per click.
		if (v.getId() ==  R.id.btn_dingdan_serviceok) {
			onClickSetHasServiceDone();
		}
		
		if (v.getId() ==  R.id.btn_dingdan_pingjia) {
			onClickDingdanPingjia();
		}

		if (v.getId() ==  R.id.btn_dingdan_buyagain) {
			onClickDingdanBuyAgain();
		}

		if (v.getId() ==  R.id.btn_dingdan_paynow) {
			onClickPayAgain();
		}
	}
	

}
