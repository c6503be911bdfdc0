package com.seltetix.browser.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetix.browser.c.PageState;
import com.seltetix.browser.c.Tab;

/**
 * Adapter over BookmarkStore.getTabs(), with a separate row layout for the current tab.
 */
class BookmarkAdapter extends BaseAdapter
{
    final BookmarkPopup owner;

    BookmarkAdapter(BookmarkPopup bookmarkpopup)
    {
        owner = bookmarkpopup;
    }

    @Override
    public int getCount()
    {
        return owner.bookmarkStore.getTabs().size();
    }

    @Override
    public Object getItem(int i)
    {
        return owner.bookmarkStore.getTabs().get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public int getItemViewType(int i)
    {
        // Type 1 marks the current tab. Every value must stay below getViewTypeCount(), which is
        // 2.
        return owner.bookmarkStore.isCurrentTab((Tab)owner.bookmarkStore.getTabs().get(i)) ? 1 : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        Tab tab = (Tab)getItem(i);
        // The layout is chosen only when a row is inflated. The list recycles views per type, so a
        // reused view already has the right layout.
        if(view == null)
        {
            if(getItemViewType(i) == 1)
                view = View.inflate(viewgroup.getContext(), 2130903069, null);
            else
                view = View.inflate(viewgroup.getContext(), 2130903068, null);
            // The listener is attached once per inflated row. BookmarkPopup.onClick finds the row
            // through the button's parent.
            view.findViewById(2131427401).setOnClickListener(owner);
        }
        // Re-tagged on every bind, because a recycled row may still carry another tab's hash code.
        view.setTag(Integer.valueOf(tab.hashCode()));
        PageState pagestate = tab.getState();
        String s = pagestate.getTitle();
        ImageView imageview = (ImageView)view.findViewById(2131427347);
        // about:blank pages get their own title fallback, and they always get the default icon
        // even when a favicon exists.
        boolean flag = "about:blank".equals(pagestate.getUrl());
        if(TextUtils.isEmpty(s))
            if(flag)
                s = viewgroup.getContext().getString(2131230722);
            else
                s = viewgroup.getContext().getString(2131230721);
        ((TextView)view.findViewById(2131427348)).setText(s);
        if(flag)
            imageview.setImageResource(2130837539);
        else
        if(pagestate.getFavicon() == null)
            imageview.setImageResource(2130837539);
        else
            imageview.setImageBitmap(pagestate.getFavicon());
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }
}
