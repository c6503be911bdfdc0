/*
 * Shows the tab list in a full-size drop-down PopupWindow and turns its clicks into actions for
 * the ActionHandler. showPopup refreshes the adapter, builds the window and keeps only a weak
 * reference to it in popupRef. The adapter and the dismiss listener reach back into bookmarkStore,
 * popupRef and showing, so those fields are package-visible. The showing flag is set in showPopup
 * and cleared only by BookmarkDismissListener when the window closes.
 */
package com.seltetix.browser.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seltetix.browser.R;
import com.seltetix.browser.c.ActionHandler;
import com.seltetix.browser.c.BookmarkStore;
import com.seltetix.browser.c.Tab;

import java.lang.ref.WeakReference;

public class BookmarkPopup
    extends LinearLayout
    implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private ActionHandler actionListener;
    BookmarkStore bookmarkStore;
    private BookmarkAdapter adapter;
    private ListView listView;
    WeakReference<PopupWindow> popupRef;
    boolean showing;

    public BookmarkPopup(Context context, ActionHandler actionHandler, BookmarkStore bookmarkStore)
    {
        super(context);
        showing = false;
        actionListener = actionHandler;
        this.bookmarkStore = bookmarkStore;
        inflate(context, R.layout.tablist, this);
        adapter = new BookmarkAdapter(this);
        listView = (ListView)findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.newtab).setOnClickListener(this);
    }

    /**
     * Closes the window if it still exists and drops the reference either way; showing is reset by
     * the dismiss listener that dismiss() triggers, not here.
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

        case R.id.root: 
            dismissPopup();
            return;

        case R.id.newtab: 
            // This is the same action code the toolbar menu's newtab item sends; the popup closes
            // after it.
            actionListener.handleAction(65601538);
            dismissPopup();
            return;

        case R.id.close: 
            // The row's tag holds the tab's hash code
            Tab tab = bookmarkStore.findTab((Integer)((View)view.getParent()).getTag());
            if(tab != null)
                actionListener.handleAction(65601537, tab);
            // The popup stays open after a close, so the list is redrawn from the store's current
            // tabs.
            refresh();
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Looks the tab up by the row's tag rather than by position; a null result sends no
        // action, but the popup closes anyway.
        Tab tab = bookmarkStore.findTab((Integer)view.getTag());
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
        PopupWindow popupWindow = new PopupWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupRef = new WeakReference<PopupWindow>(popupWindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background is set so the window dismisses on outside touches, which PopupWindow needs
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new BookmarkDismissListener(this));
        Tab tab = bookmarkStore.getCurrentTab();
        // Scrolls to the current tab when the store lists it; indexOf returns -1 otherwise and the
        // scroll position is left alone.
        int index = bookmarkStore.getTabs().indexOf(tab);
        if(index != -1)
            listView.setSelection(index);
        showing = true;
        popupWindow.showAsDropDown(view);
    }
}
