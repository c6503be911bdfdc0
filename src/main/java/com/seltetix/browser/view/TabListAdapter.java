package com.seltetix.browser.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltetix.browser.c.OpenRequest;

/**
 * Live view over RecentTabs. The count and items are read from the store on every call, so the
 * owner must notify after changes.
 */
class TabListAdapter extends BaseAdapter
{
    final TabListPopup owner;

    TabListAdapter(TabListPopup tablistpopup)
    {
        owner = tablistpopup;
    }

    @Override
    public int getCount()
    {
        return owner.tabStore.getItems().size();
    }

    @Override
    public Object getItem(int i)
    {
        return owner.tabStore.getItems().get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Ids are list positions, so they do not stay with an entry when the store changes.
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = View.inflate(viewgroup.getContext(), 2130903055, null);
        OpenRequest openrequest = (OpenRequest)getItem(i);
        // Tags the row with the request's id. Recycled rows are re-tagged here.
        view.setTag(Long.valueOf(openrequest.id));
        Object obj = openrequest.title;
        // A null or empty title falls back to a string resource.
        if(TextUtils.isEmpty(((CharSequence) (obj))))
            obj = viewgroup.getContext().getString(2131230721);
        ((TextView)view.findViewById(2131427348)).setText(((CharSequence) (obj)));
        return view;
    }
}
