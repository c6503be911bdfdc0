package com.seltetix.browser.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seltetix.browser.c.ActionHandler;
import com.seltetix.browser.c.BookmarkStore;
import com.seltetix.browser.c.Tab;

import java.lang.ref.WeakReference;

/**
 * Full-screen dropdown over the BookmarkStore tabs. Each row finds its Tab again through the hash
 * code kept in its view tag.
 */
public class BookmarkPopup
    extends LinearLayout
    implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private ActionHandler actionListener;
    BookmarkStore bookmarkStore;
    private BookmarkAdapter adapter;
    private ListView listView;
    WeakReference popupRef;
    /**
     * Set in showPopup and cleared only by BookmarkDismissListener. dismissPopup relies on that
     * listener to reset it.
     */
    boolean showing;

    public BookmarkPopup(Context context, ActionHandler actionhandler, BookmarkStore bookmarkstore)
    {
        super(context);
        showing = false;
        actionListener = actionhandler;
        bookmarkStore = bookmarkstore;
        inflate(context, 2130903067, this);
        adapter = new BookmarkAdapter(this);
        listView = (ListView)findViewById(2131427328);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(2131427349).setOnClickListener(this);
        findViewById(2131427400).setOnClickListener(this);
    }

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

    public boolean isShowing()
    {
        return showing;
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            return;

        case 2131427349: 
            dismissPopup();
            return;

        case 2131427400: 
            actionListener.handleAction(65601538);
            dismissPopup();
            return;

        // Comes from a button inside a row, which BookmarkAdapter wires to this popup. The tag is
        // read from the button's parent row.
        case 2131427401: 
            // The row's tag holds the tab's hash code
            Tab tab = bookmarkStore.findTab(((Integer)((View)view.getParent()).getTag()).intValue());
            // findTab can return null when no tab matches. The list is refreshed either way.
            if(tab != null)
                actionListener.handleAction(65601537, tab);
            // Refreshes without dismissing, so the popup stays open after this row action.
            refresh();
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The row tag is set by BookmarkAdapter.getView to the tab's hash code.
        Tab tab = bookmarkStore.findTab(((Integer)view.getTag()).intValue());
        if(tab != null)
            actionListener.handleAction(65601541, tab);
        dismissPopup();
    }

    public void refresh()
    {
        adapter.notifyDataSetChanged();
    }

    public void showPopup(View view)
    {
        adapter.notifyDataSetChanged();
        PopupWindow popupwindow = new PopupWindow(this, -1, -1);
        popupRef = new WeakReference(popupwindow);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOnDismissListener(new BookmarkDismissListener(this));
        Tab tab = bookmarkStore.getCurrentTab();
        // Scrolls to the current tab. indexOf gives -1 when it is not in the list, and then the
        // scroll position is left unchanged.
        int i = bookmarkStore.getTabs().indexOf(tab);
        if(i != -1)
            listView.setSelection(i);
        // Set before the window is shown, so isShowing already reports true while it is up.
        showing = true;
        popupwindow.showAsDropDown(view);
    }
}
