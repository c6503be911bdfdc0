/*
 * Shows the address bar's suggestions. When the field text changes, the Filter searches bookmarks
 * and then history off the main thread. publishResults swaps in the new list and refreshes the
 * view. getView binds each row and routes its two taps to the HeaderListener: selecting a row
 * passes its URL, position and title, and the fill button passes only the URL. Empty text, or the
 * setting being off, yields an empty list, which clears the suggestions.
 */
package com.seltetix.browser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetix.browser.R;
import com.seltetix.browser.provider.BookmarkContract;
import com.seltetix.browser.provider.HistoryContract;
import com.seltetix.browser.settings.BrowserSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks and history whose title or URL holds the typed text. A row opens its URL; its fill
 * button puts the URL into the field.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {
    /**
     * Cap per content source, so one search shows at most ten rows: five bookmarks and then five
     * history entries.
     */
    private static final int MAX_PER_SOURCE = 5;
    private final Context context;
    private final HeaderListener listener;
    /**
     * Replaced as a whole by publishResults and never changed in place, so getCount, getItem and
     * getView all read the same list between refreshes.
     */
    private List<Suggestion> suggestions = new ArrayList<Suggestion>();

    public SuggestionAdapter(Context context, HeaderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    static class Suggestion {
        String title;
        String url;
        boolean bookmark;
    }

    /**
     * The first value of autocomplete_values turns suggestions on.
     */
    private boolean isEnabled() {
        // Read on every filtering pass, so a changed setting applies at the next keystroke.
        return context.getResources().getStringArray(R.array.autocomplete_values)[0]
                .equals(BrowserSettings.getInstance().getUrlBarSetting());
    }

    private void query(Uri uri, String text, boolean bookmark, List<Suggestion> result) {
        // The text is wrapped in wildcards so it matches anywhere: typing "news" matches a title
        // or URL that contains "news".
        String like = "%" + text + "%";
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"title", "url"},
                "title LIKE ? OR url LIKE ?", new String[]{like, like}, "date DESC");
        // A provider may answer null; that source then adds nothing, and the other source is still
        // queried.
        if (cursor == null) {
            return;
        }
        // The count is checked before moveToNext, so the cursor stops after the fifth row. With
        // eight matching bookmarks, only the five newest by date are kept.
        for (int i = 0; i < MAX_PER_SOURCE && cursor.moveToNext(); i++) {
            Suggestion suggestion = new Suggestion();
            suggestion.title = cursor.getString(0);
            suggestion.url = cursor.getString(1);
            suggestion.bookmark = bookmark;
            result.add(suggestion);
        }
        cursor.close();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A new list on each pass, so the list the adapter is showing is never changed
                // during filtering.
                List<Suggestion> result = new ArrayList<Suggestion>();
                if (!TextUtils.isEmpty(constraint) && isEnabled()) {
                    query(BookmarkContract.CONTENT_URI, constraint.toString(), true, result);
                    query(HistoryContract.CONTENT_URI, constraint.toString(), false, result);
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                suggestions = (List<Suggestion>) results.values;
                // Runs on the main thread once filtering ends, so the swap and the redraw happen
                // together.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; the position serves as the id and changes whenever the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row keeps its layout but is fully rebound below, including both click
        // listeners, so it never acts on the suggestion it showed before.
        if (view == null) {
            view = View.inflate(context, R.layout.suggestion_item, null);
        }
        // A row with no title shows its URL on both lines.
        final Suggestion suggestion = suggestions.get(position);
        ((ImageView) view.findViewById(R.id.icon1)).setImageResource(suggestion.bookmark
                ? R.drawable.ic_search_category_bookmark : R.drawable.ic_search_category_history);
        ((TextView) view.findViewById(R.id.txt1)).setText(TextUtils.isEmpty(suggestion.title)
                ? suggestion.url : suggestion.title);
        ((TextView) view.findViewById(R.id.txt2)).setText(suggestion.url);
        // The callback captures this row's suggestion and position when the row is bound; a later
        // refresh rebinds the row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuggestionSelected(suggestion.url, position, suggestion.title);
            }
        });
        view.findViewById(R.id.icon2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuggestionFill(suggestion.url);
            }
        });
        return view;
    }
}
