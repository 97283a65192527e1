/*
 * Checks that a sideways swipe closes a screen only once it covers more than half the screen's
 * width, using the search screen reached from a service list.
 */
package com.rc.mobile.daishifeier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.rc.mobile.BackendTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SwipeToCloseTest extends BackendTestBase {

	@Test
	public void aSwipeOverHalfTheWidthClosesTheScreenAShorterOneNot() throws Exception {
		ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class,
				new Intent().putExtra("servicetype", "st1")).setup().get();
		click(list, R.id.imgvi_main_header_back_rightbutton);
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		// a finger drawn to the right across the lower part of the screen
		View decor = search.getWindow().getDecorView();
		int width = decor.getWidth(), y = decor.getHeight() * 3 / 4;

		// The first drag covers a third of the width less 10 px, and the second nearly all of it;
		// on a 320 px screen that is 96 px against 300 px, either side of the half-way mark of
		// 160.
		drag(decor, 10, y, width / 3, y);
		assertFalse(search.isFinishing());
		drag(decor, 10, y, width - 10, y);
		assertTrue(search.isFinishing());
	}
}
