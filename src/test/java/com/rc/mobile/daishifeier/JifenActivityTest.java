package com.rc.mobile.daishifeier;

import static com.rc.mobile.daishifeier.NormalAddressActivityTest.find;
import static com.rc.mobile.daishifeier.NormalAddressActivityTest.fromCentre;
import static com.rc.mobile.daishifeier.NormalAddressActivityTest.row;
import static com.rc.mobile.daishifeier.NormalAddressActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.ui.JifenMingxiListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class JifenActivityTest extends BackendTestBase {

	/** The points shop from the personal centre, once it lists the products. */
	static JifenActivity shop() throws Exception {
		JifenActivity shop = fromCentre(R.id.line_settings_jifen_layout, JifenActivity.class);
		final ListView products = find(shop.findViewById(R.id.product_container), ListView.class);
		waitUntil(() -> products.getAdapter().getCount() == 3);
		return shop;
	}

	static void exchange(JifenActivity shop, int position) throws Exception {
		ListView products = find(shop.findViewById(R.id.product_container), ListView.class);
		ShadowToast.reset();
		row(products, position).findViewById(R.id.btn_servicedone).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void customerExchangesPointsForAProductAndSeesItInTheHistoryAndThePointsRecord() throws Exception {
		JifenActivity shop = shop();
		ListView products = find(shop.findViewById(R.id.product_container), ListView.class);
		assertEquals("化妆棉一盒", text(row(products, 0), R.id.txtvi_jifenproductname));
		assertEquals("兑换积分:50", text(row(products, 0), R.id.txtvi_jifenvalue));

		exchange(shop, 0);
		assertEquals("兑换成功，我们的客服人员将会和您联系", ShadowToast.getTextOfLatestToast());

		shop.findViewById(R.id.firsttab_button_2).performClick();
		final ListView history = find(shop.findViewById(R.id.duihuan_container), ListView.class);
		waitUntil(() -> history.getAdapter().getCount() == 1);
		View had = row(history, 0);
		assertEquals("化妆棉一盒", text(had, R.id.txtvi_jifenproductname));
		assertEquals(View.GONE, had.findViewById(R.id.btn_servicedone).getVisibility());

		shop.findViewById(R.id.firsttab_button_3).performClick();
		final ListView record = find(shop.findViewById(R.id.jifen_container), JifenMingxiListView.class);
		waitUntil(() -> record.getAdapter().getCount() == 1);
		View line = row(record, 0);
		assertEquals("兑换化妆棉一盒 -50", text(line, R.id.txtvi_yuanyin));
		assertEquals("100", text(line, R.id.txtvi_last));
		assertEquals("50", text(line, R.id.txtvi_now));
	}

	@Test
	public void anExchangeBeyondThePointsIsRefused() throws Exception {
		JifenActivity shop = shop();
		exchange(shop, 2);
		assertEquals("积分不足\n", ShadowToast.getTextOfLatestToast());
	}
}
