/*
 * Checks the product catalogue: category lists with two products to a row and a price band filter,
 * and the product detail with its login and user type checks and an empty cart. It also covers a
 * search keyword narrowing a category and the filter screen's result. openType, products and
 * detailWithCount are shared helpers that other product tests use to reach a category, its list
 * and a detail with a chosen count in the cart.
 */
package com.rc.mobile.daishifeier.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.LoginActivity;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.SearchActivity;
import com.rc.mobile.daishifeier.ui.product.ProductListView;
import com.rc.mobile.ui.NormalTreeListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProductMainActivityTest extends BackendTestBase {

	/** The list of the given category, opened from the bottom bar's product types. */
	static ProductMainActivity openType(MainActivity main, int row) throws Exception {
		ProductTypeActivity types = open(main, R.id.bottombar_product, ProductTypeActivity.class);
		NormalTreeListView tree = (NormalTreeListView) types.findViewById(R.id.normalTreeListView);
		// The tree row index is passed as both position and id.
		tree.performItemClick(null, row, row);
		return next(types, ProductMainActivity.class);
	}

	/** The product list of a category screen, once it shows its one row. */
	static ListView products(ProductMainActivity list) throws Exception {
		final ListView products = find(list.getWindow().getDecorView(), ProductListView.class);
		// The category list loads from the server; waiting for exactly one row assumes the
		// category has at most two products, since two share a row.
		waitUntil(() -> products.getAdapter().getCount() == 1);
		return products;
	}

	/** The detail of the cheapest product of a category row, with the given count in the cart. */
	static ProductDetailActivity detailWithCount(String username, int row, int count) throws Exception {
		ProductMainActivity list = openType(home(username), row);
		final ListView products = products(list);
		row(products, 0).findViewById(R.id.imgvi_left).performClick();
		final ProductDetailActivity detail = next(list, ProductDetailActivity.class);
		// The detail's submit button stays disabled until the product has loaded, so the count
		// taps wait for it.
		waitUntil(() -> detail.findViewById(R.id.btn_submit).isEnabled());
		for (int i = 0; i < count; i++) {
			detail.findViewById(R.id.info_addNumId).performClick();
		}
		return detail;
	}

	@Test
	public void categoryListPriceBandDetailAndIntoTheCart() throws Exception {
		// tree rows: 护肤品, 洁面, 面霜精华, 彩妆, 口红, 粉底
		ProductMainActivity list = openType(home(CUSTOMER), 2);
		final ListView products = products(list);
		// two to a row, cheapest first
		assertEquals("水润保湿面霜", text(row(products, 0), R.id.txtvi_left_1));
		assertEquals("美白精华液", text(row(products, 0), R.id.txtvi_left_2));

		list.findViewById(R.id.pricetype2).performClick();
		// After choosing the second price band, the right half of the first row turns invisible,
		// showing that one product is left in that band.
		waitUntil(() -> row(products, 0).findViewById(R.id.right_layout).getVisibility() == View.INVISIBLE);
		assertEquals("美白精华液", text(row(products, 0), R.id.txtvi_left_1));

		row(products, 0).findViewById(R.id.imgvi_left).performClick();
		final ProductDetailActivity detail = next(list, ProductDetailActivity.class);
		waitUntil(() -> "美白精华液".equals(text(detail, R.id.txtvi_productname)));
		assertEquals("￥458元", text(detail, R.id.txtvi_price));
		detail.findViewById(R.id.info_addNumId).performClick();
		detail.findViewById(R.id.info_addNumId).performClick();
		assertEquals("2", text(detail, R.id.info_numId));
		assertEquals("去结算(2)", text(detail, R.id.btn_submit));

		detail.findViewById(R.id.btn_addgouwuche).performClick();
		GouwucheActivity cart = next(detail, GouwucheActivity.class);
		// Two of the 458 serum give 916.00.
		assertEquals("总计：￥916.00元", text(cart, R.id.txtvi_allprice));
	}

	@Test
	public void detailFromABannerChecksLoginUserTypeAndAnEmptyCart() throws Exception {
		MainActivity main = home(null);
		final Gallery banners = (Gallery) main.findViewById(R.id.common_imagenews_gallery);
		waitUntil(() -> banners.getAdapter().getCount() == 4);
		banners.performItemClick(null, 3, 3);
		final ProductDetailActivity detail = next(main, ProductDetailActivity.class);
		waitUntil(() -> "水润保湿面霜".equals(text(detail, R.id.txtvi_productname)));
		detail.findViewById(R.id.info_addNumId).performClick();

		detail.findViewById(R.id.btn_submit).performClick();
		// Without a login, checking out opens the login screen instead of the order screen.
		assertEquals(LoginActivity.class.getName(), started(detail));
		login(detail, TEACHER);
		detail.findViewById(R.id.btn_addgouwuche).performClick();
		assertEquals("您没有提交订单的权限", ShadowToast.getTextOfLatestToast());

		login(detail, CUSTOMER);
		detail.findViewById(R.id.info_cutId).performClick();
		detail.findViewById(R.id.btn_addgouwuche).performClick();
		// With the count cut back to zero, adding to the cart is refused and no screen starts.
		assertEquals("购物车还没有商品。快去购物吧!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());

		detail.findViewById(R.id.info_addNumId).performClick();
		detail.findViewById(R.id.btn_submit).performClick();
		ProductSubmitDingdanActivity submit = next(detail, ProductSubmitDingdanActivity.class);
		// One product at 238 after the count went 1, 0 and back to 1.
		assertEquals("应付金额￥238.00元", text(submit, R.id.dingdan_productprice));
	}

	@Test
	public void keywordFromTheSearchScreenNarrowsTheCategoryAndAllKeepsIt() throws Exception {
		final ProductMainActivity list = openType(home(null), 2);
		final ListView products = products(list);
		list.findViewById(R.id.imgvi_main_header_back_rightbutton).performClick();
		// The request is peeked so next can still consume it, and is kept so the search screen's
		// answer can be given back to the list.
		Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
		SearchActivity search = next(list, SearchActivity.class);
		((EditText) search.findViewById(R.id.edittext_searchkeyword)).setText("保湿");
		search.findViewById(R.id.btn_submit).performClick();
		shadowOf(list).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		waitUntil(() -> row(products, 0).findViewById(R.id.right_layout).getVisibility() == View.INVISIBLE);
		assertEquals("水润保湿面霜", text(row(products, 0), R.id.txtvi_left_1));

		list.findViewById(R.id.pricetype3).performClick();
		// The third price band has nothing that matches the keyword, and going back to the first
		// band brings the match back, so the keyword stays in force across band changes.
		waitUntil(() -> products.getAdapter().getCount() == 0);
		list.findViewById(R.id.pricetype0).performClick();
		waitUntil(() -> products.getAdapter().getCount() == 1);
		assertEquals("水润保湿面霜", text(row(products, 0), R.id.txtvi_left_1));
	}

	@Test
	public void filterScreenReturnsThePriceRangeAndTheTickedTypes() throws Exception {
		home(null);
		// no screen of the app starts it; started as a list screen would, with its types
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductFilterActivity.class);
		intent.putExtra("types", "pt11");
		ProductFilterActivity filter = Robolectric.buildActivity(ProductFilterActivity.class, intent).setup().get();
		NormalTreeListView tree = (NormalTreeListView) filter.findViewById(R.id.normalTreeListView);
		// The types passed in the intent come back ticked in the tree.
		assertEquals(Arrays.asList("pt11"), tree.getSelectIds());
		// rows: 护肤品, 洁面, 面霜精华, 彩妆, 口红, 粉底
		tree.performItemClick(null, 1, 1);
		tree.performItemClick(null, 4, 4);
		filter.findViewById(R.id.btn_main_header_back_rightbutton).performClick();

		Intent result = shadowOf(filter).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
		assertEquals(0, result.getIntExtra("pricestart", -1));
		assertEquals(5000, result.getIntExtra("priceend", -1));
		// The result holds only pt21, so the two taps leave the preselected pt11 unticked, and the
		// untouched price range comes back as 0 to 5000.
		assertEquals("pt21", result.getStringExtra("types"));
	}
}
