/*
 * Removes a view from its group when the animation ends; PageTransitionLayout uses it to drop the
 * outgoing view once its slide-out finishes.
 */
package com.seltetix.browser.view;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import com.seltetix.browser.util.SimpleAnimatorListener;

/**
 * 页面动画监听器;当动画结束时，将视图移除
 */
class RemoveViewAnimatorListener extends SimpleAnimatorListener {

    final PageTransitionLayout owner;
    private final ViewGroup group;
    private final View view;

    RemoveViewAnimatorListener(PageTransitionLayout owner, ViewGroup group, View view) {
        this.owner = owner;
        this.group = group;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also runs after a cancel, since Animator calls onAnimationEnd then as well.
        group.removeView(view);
    }

}
