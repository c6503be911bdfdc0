/*
 * A plain settings row with a title, an optional right-side icon and a divider line, laid out
 * vertically on the shared item background.
 */
package com.seltetix.browser.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltetix.browser.R;

public class SettingItemOther extends LinearLayout {

    private TextView titleView;
    private TextView rightIconView;

    private View lineView;

    private LayoutInflater inflater;

    public SettingItemOther(Context context) {
        this(context, null);
    }

    public SettingItemOther(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.setting_item_other, this);

        titleView = (TextView) findViewById(R.id.title);
        rightIconView = (TextView) findViewById(R.id.right_icon);
        lineView = findViewById(R.id.line);
        setBackgroundResource(R.drawable.shape_setting_item_bg);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Passes the enabled state on to the title as well, so the title can draw as disabled and not
     * only the row.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }

    public void setLineVisibility(boolean visible) {
        lineView.setVisibility(visible? VISIBLE: GONE);
    }

    /**
     * Zero hides the icon but keeps its space (INVISIBLE, not GONE); any other id is drawn at the
     * right end of the text view, the third of the four compound drawable slots.
     */
    public void setRightIcon(int resid) {
        if (resid == 0) {
            rightIconView.setVisibility(INVISIBLE);
        } else {
            rightIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
        }
    }

    public void setTitle(int resid) {
        titleView.setText(resid);
    }
}
