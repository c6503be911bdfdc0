/*
 * Each animation frame copies the animated value into the right margin of UrlEditView's cancel
 * button.
 */
package com.seltetix.browser.view;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

/**
 * 监听右侧边距动画事件
 */
class RightMarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final UrlEditView owner;

    RightMarginAnimatorListener(UrlEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does.
        int val = (Integer) animation.getAnimatedValue();
        // The cancel button must sit in a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) owner.cancelButton.getLayoutParams();
        params.rightMargin = val;
        // Changing the params does not relayout on its own; requestLayout applies the new margin.
        owner.cancelButton.requestLayout();
    }
}
