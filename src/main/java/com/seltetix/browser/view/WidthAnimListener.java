/*
 * Updates the URL panel's left margin on each animation frame and grows the leading icon into the
 * space that margin gives up.
 */
package com.seltetix.browser.view;

import android.animation.ValueAnimator;
import android.view.View;

import com.seltetix.browser.util.ViewUtils;

class WidthAnimListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    private final int initialLeft;
    private final int maxWidth;
    final UrlEditView owner;

    WidthAnimListener(UrlEditView owner, int initialLeft, int maxWidth)
    {
        this.owner = owner;
        this.initialLeft = initialLeft;
        this.maxWidth = maxWidth;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        int leftMargin = (Integer)animation.getAnimatedValue();
        // The icon grows into the space freed by the shrinking left margin
        int width = initialLeft - leftMargin;
        // Example: with initialLeft 120 and maxWidth 40, a margin of 100 gives width 20 and the
        // icon stays invisible. A margin of 70 gives 50, so the width is capped at 40 and the icon
        // is shown.
        if(width <= maxWidth)
        {
            owner.leadingIcon.getLayoutParams().width = width;
        } else
        {
            owner.leadingIcon.getLayoutParams().width = maxWidth;
            ViewUtils.setVisibility(owner.leadingIcon, View.VISIBLE);
        }
        ((android.widget.LinearLayout.LayoutParams)owner.urlBox.getLayoutParams()).leftMargin = leftMargin;
        owner.urlBox.requestLayout();
    }
}
