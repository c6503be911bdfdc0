/*
 * Animator listener for PageTransitionLayout pushes: when the outgoing view's fade animation ends,
 * it sets that view's alpha back to fully opaque.
 */
package com.seltetix.browser.view;

import android.animation.Animator;
import android.view.View;
import com.seltetix.browser.util.SimpleAnimatorListener;

/**
 * 页面淡出动画监听器;当动画结束时，恢复视图初始透明度
 */
class FadeOutAnimatorListener extends SimpleAnimatorListener {
    final PageTransitionLayout owner;
    private final View view;

    FadeOutAnimatorListener(PageTransitionLayout owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator also calls this after a cancel, so the view does not stay at half opacity.
        view.setAlpha(1.0f);
    }
}
