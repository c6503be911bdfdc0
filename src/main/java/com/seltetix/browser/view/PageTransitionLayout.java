/*
 * Vertical layout with header, content and popup containers. showContent replaces the content view
 * in one of three ways: a plain swap, a push where the new view slides in from the right while the
 * old one fades, shrinks and is removed, or a pop where the old view slides out to the right and
 * is removed while the new one grows back to full size. Animator listeners do the cleanup at the
 * end of each animation, so views leave the container only after their animation finishes.
 */
package com.seltetix.browser.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.seltetix.browser.R;

/**
 * 页面过渡布局
 */
public class PageTransitionLayout extends LinearLayout implements HeaderPopupHost {

    /**
     * Reused by every push: scales the outgoing view and removes it from its parent at the end.
     */
    private final ScaleAnimatorListener removingListener;
    /**
     * Reused by every pop: scales the incoming view back to full size and keeps it.
     */
    private final ScaleAnimatorListener fadingListener;
    private ViewGroup headerContainer;
    private ViewGroup contentContainer;
    private ViewGroup popupContainer;

    public PageTransitionLayout(Context context) {
        super(context);
        this.removingListener = new ScaleAnimatorListener(this, true);
        this.fadingListener = new ScaleAnimatorListener(this, false);
        inflate(context, R.layout.layout_transition, this);
        headerContainer = (ViewGroup) findViewById(R.id.header_container);
        contentContainer = (ViewGroup) findViewById(R.id.content_container);
        popupContainer = (ViewGroup) findViewById(R.id.popup_container);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The next view is added at once; without a current view nothing is animated.
     */
    private void pushView(View currentView, final View nextViewToShow, ViewGroup parentView) {
        parentView.addView(nextViewToShow);
        if (currentView != null) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(currentView, "alpha", new float[]{1.0f, 0.5f});
            alpha.addListener(new FadeOutAnimatorListener(this, currentView));

            ValueAnimator scalex = ValueAnimator.ofFloat(1.0f, 0.92f);
            removingListener.setTargetView(currentView);
            scalex.addUpdateListener(removingListener);
            scalex.addListener(removingListener);

            // Starts one parent width to the right, for example 1080 to 0 in a 1080 px parent.
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(nextViewToShow, "translationX", new float[]{ (float) parentView.getWidth(), 0.0f});

            // All three animators use the default duration, so they run together.
            slideIn.start();
            scalex.start();
            alpha.start();
        }
    }

    private void popView(View currentView, final View nextViewToShow, final ViewGroup parentView) {
        parentView.addView(nextViewToShow);
        if (currentView != null) {
            // Keeps the outgoing view in front of the newly added one, so it stays visible while
            // sliding out.
            currentView.bringToFront();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(currentView, "alpha", new float[]{1.0f, 0.5f});

            ValueAnimator slideOut = ObjectAnimator.ofFloat(currentView, "translationX", new float[]{0.0f, (float) parentView.getWidth()});
            // The outgoing view leaves the container only once its slide ends.
            slideOut.addListener(new RemoveViewAnimatorListener(this, parentView, currentView));
            this.fadingListener.setTargetView(nextViewToShow);

            ValueAnimator scalex = ValueAnimator.ofFloat(0.95f, 1.0f);
            scalex.addUpdateListener(this.fadingListener);
            scalex.addListener(this.fadingListener);

            scalex.start();
            slideOut.start();
            alpha.start();
        }
    }

    /**
     * Child 0 of the content container is treated as the current view; action 3 swaps without
     * animation, 1 pushes, 2 pops, and any other value does nothing.
     */
    public void showContent(View view, int viewAnimAction) {
        View currentView = null;
        if (contentContainer.getChildCount() != 0) {
            currentView = contentContainer.getChildAt(0);
        }
        if (viewAnimAction == 3) {
            if (currentView != null) {
                contentContainer.removeView(currentView);
            }
            // A view pushed just before is already in the container.
            if (view.getParent() == null) {
                contentContainer.addView(view);
            }
        } else if (viewAnimAction == 1) {
            pushView(currentView, view, contentContainer);
        } else if (viewAnimAction == 2) {
            popView(currentView, view, contentContainer);
        }
    }

    public void setHeader(View view) {
        // Each call adds another header view; none are removed here.
        headerContainer.addView(view);
    }

    @Override
    public void setHeaderPopup(View view) {
        // Null clears every popup; any other view is added next to those already shown.
        if (view != null) {
            popupContainer.addView(view);
        } else {
            popupContainer.removeAllViews();
        }
    }
}
