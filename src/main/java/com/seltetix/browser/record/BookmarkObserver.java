/*
 * Calls BookmarkPage.reload whenever the bookmark content it is registered on reports a change,
 * whatever selfChange says.
 */
package com.seltetix.browser.record;

import android.database.ContentObserver;
import android.os.Handler;

class BookmarkObserver extends ContentObserver {
 
	final BookmarkPage page;
  
	BookmarkObserver(BookmarkPage page, Handler handler) {
      super(handler);
      this.page = page;  
    }    

	@Override   
	public void onChange(boolean selfChange) {
		page.reload();
	} 
	
}
