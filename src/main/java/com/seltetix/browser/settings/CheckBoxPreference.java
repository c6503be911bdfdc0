/*
 * A settings row that inflates a title, an optional summary and a check image, and stores a
 * boolean setting when tapped. Callers set the key and the starting state read from
 * BrowserSettings. A tap flips the image's selected state, tells the change listener, then writes
 * the new value under the key. A click listener, when one is set, takes over the tap completely.
 */
package com.seltetix.browser.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltetix.browser.R;

public class CheckBoxPreference extends LinearLayout implements View.OnClickListener {

    /**
     * Setting name passed to BrowserSettings.setBoolean; without it a tap still flips the image
     * but saves nothing.
     */
    private String key;
    private TextView titleView, summaryView;
    /**
     * The checked state lives in this image's selected flag; no separate boolean field is kept.
     */
    private ImageView checkBox;
    private Context context;

    private OnClickListener clickListener;
    private OnCheckBoxChangeListener changeListener;

    public CheckBoxPreference(Context context) {
        this(context, null);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.checkbox_preference, this);

        this.context = context;
        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        checkBox = (ImageView) findViewById(R.id.check_image);

        setBackgroundResource(R.drawable.shape_setting_item_bg);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A custom click listener replaces the default toggle, so neither the change listener nor
        // storage is touched.
        if (clickListener != null) {
            clickListener.onClick(view);
        } else {
            // Example: an image that is currently selected gives result false, which is then
            // shown, reported and stored.
            boolean result = !checkBox.isSelected();
            checkBox.setSelected(result);

            if (key != null) {
                if (changeListener != null) {
                    changeListener.onCheckedChanged(result);
                }

                BrowserSettings.getInstance().setBoolean(key, result);
            } else {
                try {
                    // the error is only created, never thrown
                    new IllegalAccessError("key should be setted");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setKey(String key) {
        this.key= key;
    }

    public void setOnCheckBoxPreferenceChangeListener(OnCheckBoxChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Sets the starting state without calling the change listener or writing to storage.
     */
    public void setOriginalChecked(boolean check) {
        checkBox.setSelected(check);
    }

    /**
     * Unlike the String overload, this one shows the summary even when the resource text is empty.
     */
    public void setSummary(int summary) {
        summaryView.setVisibility(VISIBLE);
        summaryView.setText(context.getResources().getString(summary));
    }

    public void setSummary(String summary) {
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(VISIBLE);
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

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
}
