/*
 * Covers the shopping cart and the product order screen against the test backend. The tests run
 * through the cart counts and total, cash on delivery, Alipay cancelled and paid again, WeChat and
 * UnionPay left unpaid, and points lowering the amount. Global holds the cart and the location as
 * static state, so each test clears them first. Order outcomes are read straight from the server's
 * store through orders. The screens are chained with next and receiveResult because Robolectric
 * starts none of them itself.
 */
package com.rc.mobile.daishifeier.product;

import static com.rc.mobile.daishifeier.product.ProductMainActivityTest.detailWithCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.NormalAddressActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Global;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GouwucheActivityTest extends BackendTestBase {

	/** Category rows of the product types: 洁面 (cheapest 69) and 面霜精华 (cheapest 238). */
	static final int JIEMIAN = 1, MIANSHUANG = 2;

	@Before
	public void emptyCartNoLocation() {
		// The cart lives in Global across tests, so it is emptied before each one to keep counts
		// such as calAllCount from carrying over.
		Global.initSelectItems();
		Global.locationaddress = null;
	}

	@After
	public void alipayCancelsAgain() {
		// Sets PayTask's test result status back to the same value after every test, so each test
		// starts with it whatever the previous test did.
		PayTask.setResultStatusForTests("6001");
	}

	/** Adds one more to the detail's product and opens the order screen from its checkout button. */
	static ProductSubmitDingdanActivity orderScreen(ProductDetailActivity detail) {
		// The detail's count goes up by one before checkout, so a detail opened with count 0
		// reaches the order screen with one item.
		detail.findViewById(R.id.info_addNumId).performClick();
		detail.findViewById(R.id.btn_submit).performClick();
		return next(detail, ProductSubmitDingdanActivity.class);
	}

	/** Picks a saved address as the address screen answers the order screen. */
	static void pickAddress(ProductSubmitDingdanActivity submit) {
		submit.findViewById(R.id.layout_lianxidizhi).performClick();
		// The order screen must have asked for the address screen; the test answers it with a
		// fixed contact in place of running that screen.
		Intent asked = shadowOf(submit).getNextStartedActivityForResult().intent;
		assertEquals(NormalAddressActivity.class.getName(), asked.getComponent().getClassName());
		Intent picked = new Intent();
		picked.putExtra("lianxiren", "张三");
		picked.putExtra("lianxidianhua", "13700000000");
		picked.putExtra("lianxidizhi", "上海市徐汇区1号");
		shadowOf(submit).receiveResult(asked, Activity.RESULT_OK, picked);
	}

	/** The customer's product orders on the server, newest first. */
	JsonArray orders() {
		// This queries the store directly with the logged-in token and an empty request body,
		// bypassing the app, and returns the array under "obj".
		return server.getStore().handle("productDingdanList", Global.token, new JsonObject()).getAsJsonArray("obj");
	}

	@Test
	public void cartCountsAndTotalThenCashOnDeliveryFinishes() throws Exception {
		ProductDetailActivity detail = detailWithCount(CUSTOMER, MIANSHUANG, 1);
		detail.findViewById(R.id.btn_addgouwuche).performClick();
		GouwucheActivity cart = next(detail, GouwucheActivity.class);
		ListView rows = (ListView) cart.findViewById(R.id.product_listview);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("水润保湿面霜", text(row(rows, 0), R.id.txtvi_left_1));
		row(rows, 0).findViewById(R.id.info_addNumId).performClick();
		assertEquals("2", text(row(rows, 0), R.id.info_numId));
		// Two of the 238 cream give 476.00, and the checkout button shows the count in brackets.
		assertEquals("总计：￥476.00元", text(cart, R.id.txtvi_allprice));
		assertEquals("去结算(2)", text(cart, R.id.btn_submit));

		cart.findViewById(R.id.btn_submit).performClick();
		// The intent is peeked, not taken, so next can still consume it; it is kept to answer the
		// cart later.
		Intent checkout = shadowOf(cart).peekNextStartedActivityForResult().intent;
		final ProductSubmitDingdanActivity submit = next(cart, ProductSubmitDingdanActivity.class);
		assertEquals("应付金额￥476.00元", text(submit, R.id.dingdan_productprice));
		pickAddress(submit);
		submit.findViewById(R.id.dingdan_moneypay).performClick();
		submit.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> submit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
		assertEquals(0, Global.calAllCount());
		JsonObject order = orders().get(0).getAsJsonObject();
		assertEquals("moneypay", order.get("zhifuleixing").getAsString());
		assertEquals("476", order.get("zhehoujine").getAsString());
		assertEquals("上海市徐汇区1号", order.get("lianxidizhi").getAsString());

		// When the order screen returns OK to the cart, the cart closes too.
		shadowOf(cart).receiveResult(checkout, Activity.RESULT_OK, null);
		assertTrue(cart.isFinishing());
	}

	@Test
	public void minusToZeroTakesTheProductOutOfTheCart() throws Exception {
		ProductDetailActivity detail = detailWithCount(CUSTOMER, MIANSHUANG, 1);
		detail.findViewById(R.id.btn_addgouwuche).performClick();
		GouwucheActivity cart = next(detail, GouwucheActivity.class);
		ListView rows = (ListView) cart.findViewById(R.id.product_listview);
		// With a count of 1, the minus button brings it to 0, which removes the item from
		// Global.selectItems rather than keeping a zero row.
		row(rows, 0).findViewById(R.id.info_cutId).performClick();
		assertEquals("总计：￥0.00元", text(cart, R.id.txtvi_allprice));
		assertEquals("去结算(0)", text(cart, R.id.btn_submit));
		assertTrue(Global.selectItems.isEmpty());
		cart.findViewById(R.id.btn_submit).performClick();
		assertEquals("您还没有选择商品,赶快去购物吧!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alipayCancelledKeepsTheScreenAndItsOrderPayingAgainReusesIt() throws Exception {
		// With no address picked yet, the submit is refused with a toast before any order is made.
		final ProductSubmitDingdanActivity submit = orderScreen(detailWithCount(CUSTOMER, MIANSHUANG, 0));
		submit.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		pickAddress(submit);
		// Alipay is the preselected way to pay
		submit.findViewById(R.id.btn_submit).performClick();
		payAgainAfterAlipayCancelled(submit);
		assertEquals(1, orders().size());
		assertEquals("zhifubao", orders().get(0).getAsJsonObject().get("zhifuleixing").getAsString());
	}

	@Test
	public void wechatShowsItsToastAndUnionPayComesBackCancelledBothUnpaid() throws Exception {
		ProductDetailActivity detail = detailWithCount(CUSTOMER, MIANSHUANG, 0);
		ProductSubmitDingdanActivity wechat = orderScreen(detail);
		pickAddress(wechat);
		wechat.findViewById(R.id.dingdan_weixin).performClick();
		wechat.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> "微信版本太低，不支持支付接口".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wechat.isFinishing());

		final ProductSubmitDingdanActivity unionpay = orderScreen(detail);
		pickAddress(unionpay);
		unionpay.findViewById(R.id.dingdan_yinhangka).performClick();
		// screens started earlier in this test are not the pay screen
		while (shadowOf(unionpay).getNextStartedActivityForResult() != null) {
		}
		unionpay.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> shadowOf(unionpay).peekNextStartedActivityForResult() != null);
		Intent asked = shadowOf(unionpay).getNextStartedActivityForResult().intent;
		assertEquals(PayActivity.class.getName(), asked.getComponent().getClassName());
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, asked).setup().get();
		// The plugin's own result code and intent are passed back unchanged; the order screen
		// reads them as a cancelled payment.
		shadowOf(unionpay).receiveResult(asked, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		assertFalse(unionpay.isFinishing());
		// Both attempts left an order on the server, one for WeChat and one for UnionPay.
		assertEquals(2, orders().size());
	}

	@Test
	public void pointsLowerTheAmountTooManyAreRefusedAndAFullCoverNeedsNoAlipay() throws Exception {
		final ProductSubmitDingdanActivity submit = orderScreen(detailWithCount(CUSTOMER, JIEMIAN, 0));
		pickAddress(submit);
		EditText points = (EditText) submit.findViewById(R.id.dingdan_jifen);
		points.setText("20");
		// Points count one to one against the price here: 69 less 20 points leaves 49.00 due.
		assertEquals("应付金额￥49.00元", text(submit, R.id.dingdan_productprice));
		// The customer's points are lowered on the server after the amount was shown, so the
		// refusal can only come from the server's check at submit.
		server.getStore().user(CUSTOMER).addProperty("jifen", 10);
		submit.findViewById(R.id.btn_submit).performClick();
		// the server's message, one line per error
		waitUntil(() -> "积分不足\n".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(submit.isFinishing());
		// The refused order leaves the cart as it was.
		assertEquals(1, Global.calAllCount());

		server.getStore().user(CUSTOMER).addProperty("jifen", 100);
		points.setText("69");
		assertEquals("应付金额￥0.00元", text(submit, R.id.dingdan_productprice));
		submit.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> submit.isFinishing());
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		// Spending 69 of 100 points leaves 31, and a zero amount is submitted without going
		// through Alipay.
		assertEquals(31, server.getStore().user(CUSTOMER).get("jifen").getAsInt());
	}
}
