/*
 * Hosts the bookmark and history pages side by side in a horizontal scroller with two tabs. Index
 * 0 is bookmarks and index 1 is history across pages, tabViews and the snap targets, so these
 * arrays and onClick must stay in step. A tab click snaps the scroller, and the scroller's snap
 * callback then highlights the matching tab. onDestroy releases both pages.
 */
package com.seltetix.browser.record;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.seltetix.browser.R;
import com.seltetix.browser.activity.BaseActivity;
import com.seltetix.browser.view.HorizontalScroller;
import com.seltetix.browser.view.SnapToScreenListener;

public class RecordActivity extends BaseActivity implements OnClickListener, SnapToScreenListener {
	
	private HorizontalScroller scroller;
	private RecordPage[] pages = new RecordPage[2];
	private View[] tabViews = new View[2];
	
	/**
	 * 选中标签
	 */
	private void selectTab(int index) {
		int length = tabViews.length;
		for(int i=0;i<length;i++) {
			// Only the tab whose index equals the screen is selected; an out-of-range index clears
			// every tab.
			tabViews[i].setSelected(index == i);
		}
	}
	
	/**
	 * 切换页面
	 */
	@Override
	public void onSnapToScreen(int whichScreen) {
		selectTab(whichScreen);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_history:
			scroller.snapToScreen(1, true);
			break;
         case R.id.tab_bookmark:
        	 scroller.snapToScreen(0, true);
			break;
		}
	}

	/**
	 * Activity创建调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_record);
		
		// 设置滚动器
		this.scroller = (HorizontalScroller) findViewById(R.id.scroller);
		this.scroller.setOnSnapToScreenListener(this);
		tabViews[0] = findViewById(R.id.tab_bookmark);
		tabViews[1] = findViewById(R.id.tab_history);
		
		// 加载页面
		pages[0] = new BookmarkPage(this);
		pages[1] = new HistoryPage(this);
		int length = pages.length;
		for(int i=0;i<length;i++) {
			// Attaching in array order puts the bookmark page before the history page in the
			// scroller.
			pages[i].attachTo(scroller);
			// 加载历史与书签标签记录数据
			pages[i].load();
		}
		
		// 切换tab
		int whichScreen = getIntent().getIntExtra("tab_index", 1);
		scroller.snapToScreen(whichScreen, false);
		selectTab(whichScreen);
		
		// 点击监听
		findViewById(R.id.tab_history).setOnClickListener(this);
		findViewById(R.id.tab_bookmark).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (RecordPage page : pages) {
			page.release();
		}
	}

}
