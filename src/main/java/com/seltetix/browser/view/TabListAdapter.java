/*
 * Lists the RecentTabs items held by its TabListPopup owner, one text row per OpenRequest, reading
 * the store afresh on each call.
 */
package com.seltetix.browser.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltetix.browser.R;
import com.seltetix.browser.c.OpenRequest;

class TabListAdapter extends BaseAdapter
{
    final TabListPopup owner;

    TabListAdapter(TabListPopup owner)
    {
        this.owner = owner;
    }

    @Override
    public int getCount()
    {
        return owner.tabStore.getItems().size();
    }

    @Override
    public Object getItem(int position)
    {
        return owner.tabStore.getItems().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        if(view == null)
            view = View.inflate(parent.getContext(), R.layout.recent_closed_entry, null);
        OpenRequest request = (OpenRequest)getItem(position);
        // The tag holds the request id; the popup's item click takes the item by position instead.
        view.setTag(request.id);
        String title = request.title;
        // A missing or empty title shows the same empty-title text the tab list uses.
        if(TextUtils.isEmpty(title))
            title = parent.getContext().getString(R.string.tab_title_empty);
        ((TextView)view.findViewById(R.id.title)).setText(title);
        return view;
    }
}
