/*
 * Binds history cursor rows to item views: the title, an icon built from stored bytes or a default
 * drawable, and the row's URL kept in a view holder for clicks.
 */
package com.seltetix.browser.view;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.seltetix.browser.R;
import com.seltetix.browser.util.BitmapUtils;

/**
 * 历史记录数据适配器
 */
class HistoryCursorAdapter extends CursorAdapter {
    private LayoutInflater inflater;

    public HistoryCursorAdapter(Context context) {
        // Starts with no cursor and flags 0, so the adapter does not watch the cursor itself;
        // LoadHistoryTask supplies each new cursor.
        super(context, null, 0);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.item_history, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder is built once per inflated view and reused whenever that view is bound to
        // another row.
        HistoryViewHolder viewHolder = (HistoryViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new HistoryViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
            view.setTag(viewHolder);
        }
        // Columns are read by position: 1 title, 2 URL, 3 icon bytes, which may be null.
        viewHolder.title.setText(cursor.getString(1));
        viewHolder.url = cursor.getString(2);
        if (cursor.isNull(3)) {
            viewHolder.icon.setImageResource(R.drawable.ic_favorites_webpage);
        } else {
            byte[] data = cursor.getBlob(3);
            viewHolder.icon.setImageBitmap(BitmapUtils.bytesToBitmap(data));
        }

    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Caps the rows shown at 15, the same number as the query's limit.
        return count <= 15 ? count
                : 15;
    }
}
