/*
 * A settings row that shows a title and the current choice, and opens a single-choice dialog of
 * entries when tapped. Entries are the display labels and values are the stored strings at the
 * same indexes. setSelectItem maps a stored value to its index and shows the matching label as the
 * summary. Both arrays must be set before setSelectItem, since it searches values and then indexes
 * entries.
 */
package com.seltetix.browser.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltetix.browser.R;

public class ListPreference extends LinearLayout implements View.OnClickListener {

    /**
     * Index into entries and values of the current choice; it stays 0 until setSelectItem finds a
     * match.
     */
    int selectedIndex;
    String key;
    OnListItemChangeListener listener;
    String entries[], values[];
    private Context context;
    private LayoutInflater inflater;
    private TextView titleView, summaryView;
    private View lineView;

    public ListPreference(Context context) {
        this(context, null);
    }

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.list_preference, this);

        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        setOnClickListener(this);
        lineView = findViewById(R.id.line);
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(titleView.getText());

        // The dialog pre-checks selectedIndex and hands its clicks to a ListOptionClickListener
        // built with this preference.
        builder.setSingleChoiceItems(entries, selectedIndex, new ListOptionClickListener(ListPreference.this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void setEntries(int resid) {
        entries = context.getResources().getStringArray(resid);
    }

    public void setEntries(String[] entries) {
        if (entries != null) {
            this.entries = entries;
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOnListItemChangeListener(OnListItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Matching ignores case and stops at the first hit; for example values {"0","1"} with "1"
     * selects index 1 and shows entries[1]. With no match or no values, the index and summary stay
     * as they were. selectedValue must not be null, since equalsIgnoreCase is called on it.
     */
    public void setSelectItem(String selectedValue) {
        if (values != null) {
            for (int i=0; i < values.length; i++) {
                if (selectedValue.equalsIgnoreCase(values[i])) {
                    selectedIndex = i;
                    setSummary(entries[selectedIndex]);
                    return;
                }
            }
        }
    }

    public void setSummary(int resid) {
        setSummary(context.getResources().getString(resid));
    }

    /**
     * Empty or null text is ignored, leaving the row as it was.
     */
    public void setSummary(String summary) {
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(VISIBLE);
            // the right icon gives way to the summary
            findViewById(R.id.right_icon).setVisibility(INVISIBLE);
            summaryView.setText(summary);
        }
    }

    public void setTitle(int resid) {
        titleView.setText(context.getResources().getString(resid));
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setValues(int resid) {
        values = context.getResources().getStringArray(resid);
    }

    public void setValues(String[] values) {
        if (values != null) {
            this.values = values;
        }
    }
}
