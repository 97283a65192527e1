/*
 * Checks paging of the product order list: the first load shows ten of twelve orders, a pull up at
 * the bottom appends the rest, and a pull down at the top reloads just the first page. Both pulls
 * are finger drags over the list's parent, which the helper treats as the pull-to-refresh frame.
 */
package com.rc.mobile.daishifeier.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.ui.product.ProductDingdanListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ProductDingdanPagingTest extends BackendTestBase {

	/** Drags the finger over the pull-to-refresh frame around the list by dy (up when negative) and lets go. */
	static void drag(ListView list, int dy) {
		// The drag starts at the centre of the list's parent, so the gesture reaches the pulling
		// frame and not just the list.
		View frame = (View) list.getParent();
		drag(frame, frame.getWidth() / 2, frame.getHeight() / 2, frame.getWidth() / 2, frame.getHeight() / 2 + dy);
	}

	/** Shows the given row of the list at the screen's edge. */
	static void scrollTo(ListView list, int position) {
		list.setSelection(position);
		// Idling lets the list lay out at its new position before the drag reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void pullUpAppendsTheNextPageAndPullDownStartsAgainAtTheFirst() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		login(main, CUSTOMER);
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			numbers.add(productOrder("moneypay").get("dingdannumber").getAsString());
		}

		ProductDingdanActivity orders = Robolectric.buildActivity(ProductDingdanActivity.class).setup().get();
		final ListView list = find(orders.getWindow().getDecorView(), ProductDingdanListView.class);
		// The first page holds 10 of the 12 orders.
		waitUntil(() -> list.getAdapter().getCount() == 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// the newest order heads the rows on the screen
		assertEquals("订单号:" + numbers.get(11), text(list.getChildAt(0), R.id.txtvi_dingdannumber));

		scrollTo(list, 9);
		drag(list, -300);
		waitUntil(() -> list.getAdapter().getCount() == 12);
		// Pulling up loads the remaining 2, and the oldest order ends up as row 11.
		assertEquals("订单号:" + numbers.get(0), text(row(list, 11), R.id.txtvi_dingdannumber));

		scrollTo(list, 0);
		drag(list, 300);
		waitUntil(() -> list.getAdapter().getCount() == 10);
	}
}
