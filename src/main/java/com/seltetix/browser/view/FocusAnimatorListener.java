/*
 * When the animation it listens to ends, waits 100 ms and then runs FocusSelectRunnable on
 * UrlEditView's URL field.
 */
package com.seltetix.browser.view;

import android.animation.Animator;
import com.seltetix.browser.util.SimpleAnimatorListener;

/**
 * 焦点动画监听器
 */
class FocusAnimatorListener extends SimpleAnimatorListener {

    final UrlEditView owner;

    FocusAnimatorListener(UrlEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.urlInput.postDelayed(new FocusSelectRunnable(this), 100);
    }
}
