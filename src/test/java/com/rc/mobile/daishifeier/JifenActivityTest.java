/*
 * Drives the points shop reached from the personal centre as a logged-in customer, through its
 * three tabs in order: the product list, the exchange history and the points record. The exchange
 * helper clears the toast shadow before clicking, so waiting for a non-null toast waits for this
 * click's answer and not an earlier one. Only one exchange succeeds, so history and record each
 * end with exactly one row, and the record shows the balance going from 100 to 50.
 */
package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.ui.JifenMingxiListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class JifenActivityTest extends BackendTestBase {

	/** Taps the exchange button of the product's row and waits for the answer's toast. */
	static void exchange(ListView products, int position) throws Exception {
		// Without this reset an older toast would satisfy the wait at once, and the caller's
		// assertion would read a stale message.
		ShadowToast.reset();
		row(products, position).findViewById(R.id.btn_servicedone).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void customerExchangesPointsForAProductAndSeesItInTheHistoryAndThePointsRecord() throws Exception {
		JifenActivity shop = fromCentre(home(CUSTOMER), R.id.line_settings_jifen_layout, JifenActivity.class);
		final ListView products = find(shop.findViewById(R.id.product_container), ListView.class);
		waitUntil(() -> products.getAdapter().getCount() == 3);
		assertEquals("化妆棉一盒", text(row(products, 0), R.id.txtvi_jifenproductname));
		assertEquals("兑换积分:50", text(row(products, 0), R.id.txtvi_jifenvalue));

		// one beyond the points is refused
		exchange(products, 2);
		// The refusal text ends with a newline, and the assertion compares it exactly.
		assertEquals("积分不足\n", ShadowToast.getTextOfLatestToast());
		// Row 0 costs 50 points, so this exchange goes through and is the only one the history and
		// record tabs show afterwards.
		exchange(products, 0);
		assertEquals("兑换成功，我们的客服人员将会和您联系", ShadowToast.getTextOfLatestToast());

		click(shop, R.id.firsttab_button_2);
		final ListView history = find(shop.findViewById(R.id.duihuan_container), ListView.class);
		waitUntil(() -> history.getAdapter().getCount() == 1);
		View had = row(history, 0);
		assertEquals("化妆棉一盒", text(had, R.id.txtvi_jifenproductname));
		// An exchanged product's row in the history keeps the product name but hides its exchange
		// button.
		assertEquals(View.GONE, had.findViewById(R.id.btn_servicedone).getVisibility());

		click(shop, R.id.firsttab_button_3);
		final ListView record = find(shop.findViewById(R.id.jifen_container), JifenMingxiListView.class);
		waitUntil(() -> record.getAdapter().getCount() == 1);
		View line = row(record, 0);
		assertEquals("兑换化妆棉一盒 -50", text(line, R.id.txtvi_yuanyin));
		// The record line gives the balance before and after: 100 less the 50 from row 0 leaves
		// 50.
		assertEquals("100", text(line, R.id.txtvi_last));
		assertEquals("50", text(line, R.id.txtvi_now));
	}
}
