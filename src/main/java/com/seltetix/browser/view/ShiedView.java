/*
 * A FrameLayout with only the XML-inflation constructor and no behaviour of its own.
 */
package com.seltetix.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 自定义FrameLayout视图
 *
 */
public class ShiedView extends FrameLayout {

    public ShiedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
