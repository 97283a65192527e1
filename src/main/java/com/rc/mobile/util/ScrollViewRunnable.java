/*
 * Scrolls a ScrollView down by the display height over scrollPercent, truncated to int: 2.5 on a
 * 1000-pixel display gives 400 pixels.
 */
package com.rc.mobile.util;

import android.app.Activity;
import android.widget.ScrollView;

class ScrollViewRunnable implements Runnable {
		private final ScrollView content ;
		private final Activity activity ;
		private final double scrollPercent;
		
		ScrollViewRunnable(ScrollView content, Activity activity, double scrollPercent){
			this.content = content ;
			this.activity = activity ;
			this.scrollPercent = scrollPercent ;
		}

		public void run() {
			content.scrollBy(
					0,
					(int) (activity.getWindowManager().getDefaultDisplay()
							.getHeight() / scrollPercent));
		}
	}
