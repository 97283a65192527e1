/*
 * Sleeps about 100 ms on its own thread, then posts a ScrollViewRunnable to the handler so the
 * screen-relative scroll runs on the handler's thread.
 */
package com.rc.mobile.util;

import android.app.Activity;
import android.os.Handler;
import android.widget.ScrollView;

class ScrollViewTask implements Runnable {
		private final Handler handler;
		private final ScrollView content ;
		private final Activity activity ;
		private final double scrollPercent;
		
		ScrollViewTask(Handler handler, ScrollView content, Activity activity, double scrollPercent){
			this.handler = handler;
			this.content = content ;
			this.activity = activity ;
			this.scrollPercent = scrollPercent ;
		}

		public void run() {
			try {
				// An interrupt ends the wait early, but the scroll is still posted.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			handler.post(new ScrollViewRunnable(content, activity, scrollPercent));
		}
	}
