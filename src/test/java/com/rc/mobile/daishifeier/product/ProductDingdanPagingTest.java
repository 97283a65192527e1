package com.rc.mobile.daishifeier.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rc.mobile.BackendTestBase;
import com.rc.mobile.daishifeier.MainActivity;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.SwipeToCloseTest;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.ui.product.ProductDingdanListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ProductDingdanPagingTest extends BackendTestBase {

	/** Drags the finger over the pull-to-refresh frame around the list by dy (up when negative) and lets go. */
	static void drag(ListView list, int dy) {
		View frame = (View) list.getParent();
		int x = frame.getWidth() / 2, y = frame.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		SwipeToCloseTest.drawFrame(frame);
	}

	/** Shows the given row of the list at the screen's edge. */
	static void scrollTo(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void pullUpAppendsTheNextPageAndPullDownStartsAgainAtTheFirst() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		login(main, CUSTOMER);
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			JsonObject items = new JsonObject();
			items.addProperty("p01", 1);
			JsonObject in = new JsonObject();
			in.add("selectItem", items);
			in.addProperty("paytype", "moneypay");
			in.addProperty("personname", "张三");
			in.addProperty("personmobile", CUSTOMER);
			in.addProperty("address", "上海市徐汇区1号");
			numbers.add(server.getStore().handle("submitProductDingdan", Global.token, in).getAsJsonObject("obj").get("dingdannumber").getAsString());
		}

		ProductDingdanActivity orders = Robolectric.buildActivity(ProductDingdanActivity.class).setup().get();
		final ListView list = ProductMainActivityTest.find(orders.getWindow().getDecorView(), ProductDingdanListView.class);
		waitUntil(() -> list.getAdapter().getCount() == 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// the newest order heads the rows on the screen
		assertEquals("订单号:" + numbers.get(11), ((TextView) list.getChildAt(0).findViewById(R.id.txtvi_dingdannumber)).getText().toString());

		scrollTo(list, 9);
		drag(list, -300);
		waitUntil(() -> list.getAdapter().getCount() == 12);
		assertEquals("订单号:" + numbers.get(0), ((TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.txtvi_dingdannumber)).getText().toString());

		scrollTo(list, 0);
		drag(list, 300);
		waitUntil(() -> list.getAdapter().getCount() == 10);
	}
}
