/*
 * Scrolls a ListView down by the display height divided by scrollPercent, truncated to int: 4.0 on
 * an 800-pixel display scrolls 200 pixels.
 */
package com.rc.mobile.util;

import android.app.Activity;
import android.widget.ListView;

class ListViewRunnable implements Runnable {
		private final ListView content ;
		private final Activity activity ;
		private final double scrollPercent;
		
		ListViewRunnable(ListView content, Activity activity, double scrollPercent){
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
