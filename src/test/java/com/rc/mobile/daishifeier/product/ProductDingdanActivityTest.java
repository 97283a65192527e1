/*
 * Covers product orders after purchase. It confirms receipt and reviews an order with a photo on
 * its detail screen, then finds that review among the product's reviews. It also checks that list
 * rows show state and buttons by order state, with receipt, review and buy again done from a row,
 * and that the detail cancels unpaid orders and shows the server's refusal. A final test sees a
 * failed photo upload ask whether to go on. Orders are made through productOrder, so each test
 * starts from a known set; openOnlyOrder depends on there being exactly one.
 */
package com.rc.mobile.daishifeier.product;

import static com.rc.mobile.daishifeier.product.ProductMainActivityTest.openType;
import static com.rc.mobile.daishifeier.product.ProductMainActivityTest.products;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.ui.product.ProductDingdanListView;
import com.rc.mobile.daishifeier.ui.product.ProductPingjiaListView;
import com.rc.mobile.server.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductDingdanActivityTest extends BackendTestBase {

	/** The order list, opened from the personal centre. */
	static ProductDingdanActivity openOrders(MainActivity main) {
		return fromCentre(main, R.id.line_settings_productdingdan_layout, ProductDingdanActivity.class);
	}

	/** The detail of the only order in the list. */
	static ProductDingdanDetailActivity openOnlyOrder(MainActivity main) throws Exception {
		ProductDingdanActivity orders = openOrders(main);
		final ListView list = find(orders.getWindow().getDecorView(), ProductDingdanListView.class);
		// The list loads asynchronously, and waiting for exactly one row makes the helper fail by
		// timing out if more orders exist.
		waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		final ProductDingdanDetailActivity detail = next(orders, ProductDingdanDetailActivity.class);
		// The detail fetches the order from the server; a non-empty order number shows it has
		// arrived.
		waitUntil(() -> text(detail, R.id.dingdan_dingdannumber).length() > 0);
		return detail;
	}

	@Test
	public void receiptThenAReviewWithAPhotoAmongTheProductsReviews() throws Exception {
		MainActivity main = home(CUSTOMER);
		// Cash on delivery is needed here, since receipt can then be confirmed straight away.
		productOrder("moneypay");
		final ProductDingdanDetailActivity detail = openOnlyOrder(main);
		assertEquals("现金支付", text(detail, R.id.dingdan_zhifufangshi));
		detail.findViewById(R.id.btn_dingdan_serviceok).performClick();
		waitUntil(() -> detail.findViewById(R.id.btn_dingdan_pingjia).getVisibility() == View.VISIBLE);
		// The order's product list holds one entry, the one product ordered.
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.layout_dingdan_listview)).getChildCount());

		detail.findViewById(R.id.btn_dingdan_pingjia).performClick();
		// Peeked so next can still build the review screen from it, and kept to hand the review's
		// result back to the detail.
		Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
		final AddProductPingjiaActivity review = next(detail, AddProductPingjiaActivity.class);
		review.findViewById(R.id.imgvi_15).performClick();
		assertEquals("非常好", text(review, R.id.txtvi_first_right));
		((EditText) review.findViewById(R.id.edittext_pingjiacontent)).setText("洗得很干净");
		takePhoto(review, R.id.btn_pingjia_tackphoto);
		review.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> review.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		giveBack(detail, asked, review);
		assertEquals(View.GONE, detail.findViewById(R.id.btn_dingdan_pingjia).getVisibility());

		// the product's reviews, from its detail: rows of 洁面 are 清爽控油洁面啫喱 | 氨基酸洁面乳
		ProductMainActivity list = openType(main, 1);
		final ListView products = products(list);
		row(products, 0).findViewById(R.id.imgvi_right).performClick();
		final ProductDetailActivity product = next(list, ProductDetailActivity.class);
		// The count of 2 includes the review just written, so the product already had one.
		waitUntil(() -> "2(点击查看)".equals(text(product, R.id.txtvi_pingjiacount)));
		product.findViewById(R.id.layout_pingjia).performClick();
		ProductPingjiaActivity reviews = next(product, ProductPingjiaActivity.class);
		final ListView good = find(reviews.getWindow().getDecorView(), ProductPingjiaListView.class);
		waitUntil(() -> good.getAdapter().getCount() == 2);
		assertEquals("洗得很干净", text(row(good, 0), R.id.txtvi_pingjia_thirdleft));
		assertEquals(View.VISIBLE, row(good, 0).findViewById(R.id.layout_serviceimage).getVisibility());
		// Row 0 is the new review, with its photo area shown; the other row has no photo and hides
		// it.
		assertEquals(View.GONE, row(good, 1).findViewById(R.id.layout_serviceimage).getVisibility());
	}

	@Test
	public void listRowsFollowTheOrderStateReceiptReviewAndBuyAgainFromTheRow() throws Exception {
		MainActivity main = home(CUSTOMER);
		productOrder("zhifubao");
		productOrder("moneypay");
		ProductDingdanActivity orders = openOrders(main);
		final ListView list = find(orders.getWindow().getDecorView(), ProductDingdanListView.class);
		// Newer orders come first, so the cash order is row 0 and waits for receipt, while the
		// Alipay order waits for payment.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("待收货", text(row(list, 0), R.id.txtvi_dingdanstatus));
		assertEquals("待付款", text(row(list, 1), R.id.txtvi_dingdanstatus));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.btn_hasshouhuo).getVisibility());

		row(list, 0).findViewById(R.id.btn_hasshouhuo).performClick();
		// The row's state is refreshed from the server after the tap, hence the wait.
		waitUntil(() -> "已完成".equals(text(row(list, 0), R.id.txtvi_dingdanstatus)));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn_hasshouhuo).getVisibility());
		row(list, 0).findViewById(R.id.btn_pingjia).performClick();
		Intent review = shadowOf(orders).getNextStartedActivity();
		assertEquals(AddProductPingjiaActivity.class.getName(), review.getComponent().getClassName());

		row(list, 0).findViewById(R.id.btn_productagin).performClick();
		// Buying again fills the cart asynchronously before starting it, so the test waits for the
		// start.
		waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
		GouwucheActivity cart = next(orders, GouwucheActivity.class);
		assertEquals("总计：￥89.00元", text(cart, R.id.txtvi_allprice));
	}

	@Test
	public void detailCancelsAnUnpaidOrderAndShowsTheServersRefusal() throws Exception {
		MainActivity main = home(CUSTOMER);
		JsonObject first = productOrder("zhifubao");
		final ProductDingdanDetailActivity refused = openOnlyOrder(main);
		assertEquals(View.VISIBLE, refused.findViewById(R.id.btn_dingdan_paynow).getVisibility());
		// cancelled meanwhile elsewhere
		JsonObject id = new JsonObject();
		id.addProperty("objid", first.get("objid").getAsString());
		// Cancelling through the store directly stands in for a cancel made elsewhere, so the
		// detail's own cancel gets the server's refusal, ending in a newline.
		server.getStore().handle("cancelProductDingdan", Global.token, id);
		refused.findViewById(R.id.btn_dingdan_cancel).performClick();
		waitUntil(() -> "订单已经取消\n".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(refused.isFinishing());

		productOrder("zhifubao");
		final ProductDingdanDetailActivity detail = openOnlyOrder(main);
		detail.findViewById(R.id.btn_dingdan_cancel).performClick();
		waitUntil(() -> detail.isFinishing());
		assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
		// After the successful cancel no orders are left on the server, since the first was
		// cancelled as well.
		assertEquals(0, server.getStore().handle("productDingdanList", Global.token, new JsonObject()).getAsJsonArray("obj").size());
	}

	@Test
	public void aFailedPhotoUploadAsksWhetherToGoOnAndNoKeepsTheReview() throws Exception {
		MainActivity main = home(CUSTOMER);
		JsonObject order = productOrder("moneypay");
		Intent intent = new Intent(main, AddProductPingjiaActivity.class);
		intent.putExtra("dingdanid", order.get("objid").getAsString());
		AddProductPingjiaActivity review = Robolectric.buildActivity(AddProductPingjiaActivity.class, intent).setup().get();
		takePhoto(review, R.id.btn_pingjia_tackphoto);
		// the server is gone
		BackendServer gone = BackendServer.start(0);
		Global.serverurl = gone.getUrl();
		gone.stop();
		review.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> "图片上传失败，是否继续提交评价？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The negative answer keeps the review screen open instead of submitting without the
		// photo.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(review.isFinishing());
	}
}
