/*
 * Base for the bookmark and history pages: subclasses build views and load cursors, while this
 * class handles what users do with a row. A click opens the tagged item's URL. A long press builds
 * a menu whose entries depend on the item's type, and the chosen entry comes back through
 * onMenuAction with the same item.
 */
package com.seltetix.browser.record;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;

import com.seltetix.browser.R;
import com.seltetix.browser.activity.BrowserActivity;
import com.seltetix.browser.menu.ItemMenu;
import com.seltetix.browser.menu.MenuAction;
import com.seltetix.browser.menu.OnMenuActionListener;
import com.seltetix.browser.provider.RecordProvider;
import com.seltetix.browser.util.MimeIconResolver;

public abstract class RecordPage implements OnClickListener, OnLongClickListener, OnMenuActionListener {

	protected Context context;
	protected LayoutInflater inflater;
	
	public RecordPage(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
    /**
     * 打开网页
     */
	private void openUrl(int openType, String url) {
		// Opens the URL in this app's BrowserActivity by explicit class name; the open type extra
		// is 0 for a row click and 1 for the menu's open entry.
		Intent intent = new Intent("com.seltetix.browser.OUT_LINK_ACTION");
        intent.setData(Uri.parse(url));
        intent.putExtra("open_url_type", openType);
        intent.setClassName(context.getPackageName(), BrowserActivity.class.getName());
        context.startActivity(intent);
	}
	
	/**
	 * 加载数据
	 */
	public abstract void load();
	
	/**
	 * 添加视图
	 */
	public abstract void attachTo(ViewGroup parent);
	
	/**
	 * Called when the screen is destroyed.
	 */
	public abstract void release();

	@Override
	public void onMenuAction(MenuAction action, Object object) {
		// The object is expected to be the item set with menu.setData in showItemMenu.
		RecordItem item = (RecordItem) object;
		// Each case id must match one added in showItemMenu; ids with no case do nothing.
		switch (action.getId()) {
		case 66322437:
			openUrl(1, item.url);
			break;
        case 66322434:
        	RecordProvider.saveBookmark(context, true, item.url, item.title, 0);
			break;
        case 66322433:
			RecordProvider.deleteHistory(context, item.id);
			break;
        case 66322436:
        	RecordProvider.deleteBookmark(context, item.id);
        	break;
        case 66322435:
        	// Uses only the context, not the pressed item.
        	RecordProvider.clearHistory(context);
        	break;
        case 66322440:
        	String msg = item.title+item.url+" （赶紧试试吧）";
        	MimeIconResolver.shareText(context, msg);
			break;
		}
	}
	
	/**
	 * 每一列点击事件
	 */
	protected void onItemClick(RecordItem item) {
		// A row with no tag gives a null item and is ignored.
		if(item != null) {
			openUrl(0, item.url);
		}
	}
	
    /**
     * 长按弹出菜单
     */
	protected boolean showItemMenu(View v, RecordItem item) {
		ItemMenu menu = new ItemMenu(context);
		menu.setOnMenuActionListener(this);
		// Any type other than 1 gets the history menu.
		if(item.type == 1) {
			// 收藏标签
			menu.addItem(66322437, R.string.record_action_open);
			menu.addItem(66322436, R.string.record_action_del_bookmark);
			menu.addItem(66322440, R.string.record_action_share);
		}else {
			// 历史标签
			menu.addItem(66322437, R.string.record_action_open);
			menu.addItem(66322434, R.string.add2fav);
			menu.addItem(66322433, R.string.record_action_del_history);
			menu.addItem(66322435, R.string.record_action_clear_history);
		}
		menu.setData(item);
		menu.show(v);
		return true;
	}
	
}
