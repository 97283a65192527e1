/*
 * Builds the Alipay mobile payment order string from fixed partner and seller values plus
 * per-order data. It signs the string through SignUtils and URL-encodes the signature for sending.
 */
package com.rc.mobile.alipay;

import com.rc.mobile.daishifeier.global.Global;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OrderInfoUtil {
	public static final String PARTNER = "YOUR_PARTNER_ID";
	public static final String SELLER = "seller@shop.example";
	public static final String RSA_PRIVATE = "";
	
	/**
	 * 构造支付订单参数列表
	 * @param subject  商品名称
	 * @param body 描述
	 * @param price 商品金额
	 * @return
	 */
	public static String getOrderInfo(String subject, String body, String price,String orderid,String billtype) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\""+orderid+"\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品描述
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\""; 
		// Pairs are key="value" joined by &; for orderid "42" and billtype "x", the output holds
		// &out_trade_no="42" and a notify_url of Global.serverurl followed by alipay/x.
		orderInfo += "&notify_url=" + "\"" +Global.serverurl+"alipay/" +billtype+"\"";
		orderInfo += "&service=" + "\"" + "mobile.securitypay.pay" + "\"";
		orderInfo += "&payment_type=" + "\"" + "1" + "\"";
		orderInfo += "&_input_charset=" + "\"" + "utf-8" + "\"";
		//超时时间，1天，逾期后，系统自动关闭交易
		orderInfo += "&it_b_pay=" + "\"" + "1d" + "\"";
		
		System.out.println("");
		System.out.println(orderInfo);
		System.out.println("");
		return orderInfo;
	}

	/**
	 * 获取签名后的订单字符串
	 * @param orderInfo
	 * @return
	 */
	public static String signInfo(String orderInfo){
		String sign = sign(orderInfo);
		try {
			// The signature is URL-encoded as UTF-8; if encoding throws, the raw signature is
			// returned instead.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;
	}
	
	
	/**
	 * sign the order info. 对订单信息进行签名
	 * @param content 待签名订单信息
	 */
	public static String sign(String content) {
		// Delegates signing to SignUtils with the class's RSA_PRIVATE constant.
		return SignUtils.sign(content, RSA_PRIVATE);
	}
	public static final String DINGDAN_SERVICE="示例商城服务订单";
	public static final String DINGDAN_PRODUCT="示例商城商品订单";
}
