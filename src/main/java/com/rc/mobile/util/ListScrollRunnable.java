/*
 * Scrolls a ListView vertically by a fixed pixel amount, swallowing any exception; it is posted to
 * a handler to run on that handler's thread.
 */
package com.rc.mobile.util;

import android.widget.ListView;

class ListScrollRunnable implements Runnable {
		private final ListView content ;
		private final int scrollMore ;
		
		ListScrollRunnable(ListView content, int scrollMore){
			this.content = content ;
			this.scrollMore = scrollMore ;
		}

		public void run() {
			try{			
				content.scrollBy(0, scrollMore);
			}catch(Exception e){
				
			}
		}
	}
