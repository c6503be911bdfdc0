/*
 * Feeds the popup's list with the tabs from the owning BookmarkPopup's store, reading the store on
 * every call so the rows follow it after notifyDataSetChanged. Each row gets one of two layouts,
 * one for the current tab and one for the rest. Each row carries the tab's hash code as its tag,
 * which the popup later uses to find the tab again. The close button in each row reports to the
 * popup itself.
 */
package com.seltetix.browser.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetix.browser.R;
import com.seltetix.browser.c.PageState;
import com.seltetix.browser.c.Tab;

class BookmarkAdapter extends BaseAdapter
{
    final BookmarkPopup owner;

    BookmarkAdapter(BookmarkPopup owner)
    {
        this.owner = owner;
    }

    @Override
    public int getCount()
    {
        return owner.bookmarkStore.getTabs().size();
    }

    @Override
    public Object getItem(int position)
    {
        return owner.bookmarkStore.getTabs().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 1 marks the current tab and 0 every other one; the list recycles views only within
        // a type, so a reused view already has the right layout.
        return owner.bookmarkStore.isCurrentTab(owner.bookmarkStore.getTabs().get(position)) ? 1 : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        Tab tab = (Tab)getItem(position);
        if(view == null)
        {
            if(getItemViewType(position) == 1)
                view = View.inflate(parent.getContext(), R.layout.tablist_entry_active, null);
            else
                view = View.inflate(parent.getContext(), R.layout.tablist_entry, null);
            // The listener is attached only when a row is inflated, since a recycled row keeps it.
            view.findViewById(R.id.close).setOnClickListener(owner);
        }
        view.setTag(tab.hashCode());
        PageState state = tab.getState();
        String title = state.getTitle();
        ImageView icon = (ImageView)view.findViewById(R.id.icon);
        boolean blank = "about:blank".equals(state.getUrl());
        // An empty title falls back to one of two strings: the navigation text for a blank page,
        // the empty-title text otherwise.
        if(TextUtils.isEmpty(title))
            if(blank)
                title = parent.getContext().getString(R.string.tab_title_navigation);
            else
                title = parent.getContext().getString(R.string.tab_title_empty);
        ((TextView)view.findViewById(R.id.title)).setText(title);
        // Blank pages and pages without a favicon both show the default icon; every branch sets an
        // image, so a recycled row never keeps the previous tab's icon.
        if(blank)
            icon.setImageResource(R.drawable.ic_fav_url_default);
        else
        if(state.getFavicon() == null)
            icon.setImageResource(R.drawable.ic_fav_url_default);
        else
            icon.setImageBitmap(state.getFavicon());
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }
}
