/*
 * Applies an animator's float value as both X and Y scale of one target view. At the end it can
 * remove the target from its parent, then resets the target's scale to 1 and forgets it.
 */
package com.seltetix.browser.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import com.seltetix.browser.util.SimpleAnimatorListener;

/**
 * 缩放动画监听器
 */
class ScaleAnimatorListener extends SimpleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final PageTransitionLayout owner;
    private View targetView;
    /**
     * True for the push listener, which discards the outgoing view.
     */
    private boolean removeOnEnd;

    ScaleAnimatorListener(PageTransitionLayout owner, boolean removeOnEnd) {
        this.owner = owner;
        this.removeOnEnd = removeOnEnd;
    }

    final void setTargetView(View target) {
        this.targetView = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (targetView != null) {
            if (removeOnEnd) {
                ViewGroup parent = (ViewGroup) targetView.getParent();
                if (parent != null) {
                    parent.removeView(targetView);
                }
            }
            if (targetView.getScaleX() != 1.0f) {
                targetView.setScaleX(1.0f);
            }
            if (targetView.getScaleY() != 1.0f) {
                targetView.setScaleY(1.0f);
            }
            // With the target cleared, later updates and ends do nothing until setTargetView is
            // called again.
            targetView = null;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (targetView != null) {
            // The animator must produce Float values, as ValueAnimator.ofFloat does.
            float size = (Float) animation.getAnimatedValue();
            targetView.setScaleX(size);
            targetView.setScaleY(size);
        }
    }
}
