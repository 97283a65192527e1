/*
 * Sleeps about 100 ms on its own thread, then posts a ListViewRunnable to the handler so the
 * screen-relative scroll runs on the handler's thread.
 */
package com.rc.mobile.util;

import android.app.Activity;
import android.os.Handler;
import android.widget.ListView;

class ListViewTask implements Runnable {
		private final Handler handler;
		private final ListView content ;
		private final Activity activity ;
		private final double scrollPercent;
		
		ListViewTask(Handler handler, ListView content, Activity activity, double scrollPercent){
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
			handler.post(new ListViewRunnable(content, activity, scrollPercent));
		}
	}
