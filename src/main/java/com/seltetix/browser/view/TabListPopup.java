/*
 * Shows the recent-tab list in a full-size drop-down PopupWindow; picking a row hands its
 * OpenRequest to the ActionHandler and closes the window. It follows the bookmark popup's pattern:
 * showPopup refreshes the adapter, creates the window and keeps it only through the weak popupRef,
 * which dismissPopup and TabListDismissListener clear. No showing flag is kept here.
 */
package com.seltetix.browser.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltetix.browser.R;
import com.seltetix.browser.c.ActionHandler;
import com.seltetix.browser.c.RecentTabs;

import java.lang.ref.WeakReference;

public class TabListPopup
    extends LinearLayout
    implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private ActionHandler actionListener;
    private TabListAdapter adapter;
    private TextView emptyText;
    private ListView listView;
    WeakReference<PopupWindow> popupRef;
    RecentTabs tabStore;

    public TabListPopup(Context context, ActionHandler actionHandler, RecentTabs recentTabs)
    {
        super(context);
        actionListener = actionHandler;
        tabStore = recentTabs;
        inflate(context, R.layout.recent_close_list, this);
        adapter = new TabListAdapter(this);
        listView = (ListView)findViewById(R.id.list);
        // This header text is set again on every showPopup, based on whether the store is empty.
        emptyText = (TextView)findViewById(R.id.title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
    }

    /**
     * Closes the window if the weak reference still holds it, then drops the reference either way.
     */
    private void dismissPopup()
    {
        if(popupRef != null)
        {
            PopupWindow popupWindow = popupRef.get();
            if(popupWindow != null)
                popupWindow.dismiss();
        }
        popupRef = null;
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.root)
            dismissPopup();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Sends the OpenRequest at the clicked position itself, not the row's tag.
        actionListener.handleAction(65732649, adapter.getItem(position));
        dismissPopup();
    }

    public void showPopup(View view)
    {
        adapter.notifyDataSetChanged();
        // The list is detached here, so it is laid out again for its new rows.
        listView.requestLayout();
        PopupWindow popupWindow = new PopupWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupRef = new WeakReference<PopupWindow>(popupWindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background is needed for the outside-touch dismissal set above to work on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new TabListDismissListener(this));
        // Header text depends on whether there is anything to list
        if(tabStore.getItems().size() == 0)
            emptyText.setText(R.string.recent_close_list_title_empty);
        else
            emptyText.setText(R.string.recent_close_list_title);
        popupWindow.showAsDropDown(view);
    }
}
