/*
 * Run on its own thread, waits about 100 ms, then posts a ListScrollRunnable so the scroll happens
 * on the handler's thread.
 */
package com.rc.mobile.util;

import android.os.Handler;
import android.widget.ListView;

class ListScrollTask implements Runnable {
		private final Handler handler;
		private final ListView content ;
		private final int scrollMore ;
		
		ListScrollTask(Handler handler, ListView content, int scrollMore){
			this.handler = handler;
			this.content = content ;
			this.scrollMore = scrollMore ;
		}

		public void run() {
			try {
				// An interrupt only cuts the wait short; the scroll is still posted.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			handler.post(new ListScrollRunnable(content, scrollMore));
		}
	}
