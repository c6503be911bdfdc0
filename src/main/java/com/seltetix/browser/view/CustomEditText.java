package com.seltetix.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 自定义回退事件的EditText
 */
public class CustomEditText extends EditText {

    private OnBackPressedListener backPressedListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Called for each back key event before the input method sees it, so the listener runs
        // even while the keyboard is open; it runs on the key's down event, and returning true
        // consumes both the down and the up.
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressedListener != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backPressedListener.onBackPressed();
            }
            return true;
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }

    /**
     * With a null listener, back keys pass through to the default handling.
     */
    public void setOnBackPressedListener(OnBackPressedListener l) {
        this.backPressedListener = l;
    }

}
