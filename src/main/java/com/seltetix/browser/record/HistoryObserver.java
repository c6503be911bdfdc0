/*
 * Forwards every change notification on the history content it is registered on to
 * HistoryPage.reload, ignoring selfChange.
 */
package com.seltetix.browser.record;

import android.database.ContentObserver;
import android.os.Handler;

class HistoryObserver extends ContentObserver {
 
	final HistoryPage page;
  
	HistoryObserver(HistoryPage page, Handler handler) {
      super(handler);
      this.page = page;  
    }    

	@Override   
	public void onChange(boolean selfChange) {
		page.reload();
	} 
	
}
