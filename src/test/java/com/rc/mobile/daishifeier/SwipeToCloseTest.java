package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rc.mobile.BackendTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SwipeToCloseTest extends BackendTestBase {

	/** A finger drawn to the right across the screen, from x to toX. */
	static void swipe(Activity screen, int x, int toX) {
		View decor = screen.getWindow().getDecorView();
		int y = decor.getHeight() * 3 / 4;
		long t = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 4, y, 0));
		}
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		drawFrame(decor);
	}

	/** Draws the window of the view once: Robolectric draws no frames by itself, and scrolls end on the next one. */
	public static void drawFrame(View view) {
		View root = view.getRootView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void aSwipeOverHalfTheWidthClosesTheScreenAShorterOneNot() throws Exception {
		ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class,
				new Intent().putExtra("servicetype", "st1")).setup().get();
		list.findViewById(R.id.imgvi_main_header_back_rightbutton).performClick();
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		int width = search.getWindow().getDecorView().getWidth();

		swipe(search, 10, width / 3);
		assertFalse(search.isFinishing());
		swipe(search, 10, width - 10);
		assertTrue(search.isFinishing());
	}
}
