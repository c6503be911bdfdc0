package com.seltetix.browser.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltetix.browser.c.ActionHandler;
import com.seltetix.browser.c.RecentTabs;

import java.lang.ref.WeakReference;

/**
 * Full-screen dropdown listing the RecentTabs entries. Picking one passes it to the action handler
 * and closes the popup.
 */
public class TabListPopup
    extends LinearLayout
    implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private ActionHandler actionListener;
    private TabListAdapter adapter;
    private TextView emptyText;
    private ListView listView;
    /**
     * Weak, so this view never keeps a closed window alive. It is cleared on dismiss, so null
     * means no popup is open.
     */
    WeakReference popupRef;
    RecentTabs tabStore;

    public TabListPopup(Context context, ActionHandler actionhandler, RecentTabs recenttabs)
    {
        super(context);
        actionListener = actionhandler;
        tabStore = recenttabs;
        inflate(context, 2130903054, this);
        adapter = new TabListAdapter(this);
        listView = (ListView)findViewById(2131427328);
        emptyText = (TextView)findViewById(2131427348);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(2131427349).setOnClickListener(this);
    }

    /**
     * Works when no popup is open or the window is already gone, and always leaves popupRef null.
     */
    private void dismissPopup()
    {
        if(popupRef != null)
        {
            PopupWindow popupwindow = (PopupWindow)popupRef.get();
            if(popupwindow != null)
                popupwindow.dismiss();
        }
        popupRef = null;
    }

    @Override
    public void onClick(View view)
    {
        int i = view.getId();
        if(i == 2131427349)
            dismissPopup();
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Passes the RecentTabs entry at this position, which the adapter reads live from the
        // store.
        actionListener.handleAction(65732649, adapter.getItem(i));
        dismissPopup();
    }

    public void showPopup(View view)
    {
        // Refreshes before showing, because the store's list may have changed while the popup was
        // hidden.
        adapter.notifyDataSetChanged();
        // The list is detached here, so it is laid out again for its new rows.
        listView.requestLayout();
        // -1 is MATCH_PARENT for both the width and the height.
        PopupWindow popupwindow = new PopupWindow(this, -1, -1);
        popupRef = new WeakReference(popupwindow);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // A background is set so that outside touches dismiss the window. The empty BitmapDrawable
        // draws nothing.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOnDismissListener(new TabListDismissListener(this));
        // Header text depends on whether there is anything to list
        if(tabStore.getItems().size() == 0)
            emptyText.setText(2131230725);
        else
            emptyText.setText(2131230724);
        popupwindow.showAsDropDown(view);
    }
}
