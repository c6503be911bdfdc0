package com.seltetix.browser.view;

import android.animation.ValueAnimator;

import com.seltetix.browser.util.ViewUtils;

/**
 * Update listener for the panel's left-margin animation in UrlEditView.animateIn. It sizes the
 * leading icon by how far the margin has moved.
 */
class WidthAnimListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    private final int initialLeft;
    private final int maxWidth;
    final UrlEditView owner;

    WidthAnimListener(UrlEditView urleditview, int i, int j)
    {
        owner = urleditview;
        initialLeft = i;
        maxWidth = j;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        int i = ((Integer)valueanimator.getAnimatedValue()).intValue();
        // The icon grows into the space freed by the shrinking left margin
        int j = initialLeft - i;
        if(j <= maxWidth)
        {
            owner.leadingIcon.getLayoutParams().width = j;
        } else
        {
            owner.leadingIcon.getLayoutParams().width = maxWidth;
            ViewUtils.setVisibility(owner.leadingIcon, 0);
        }
        ((android.widget.LinearLayout.LayoutParams)owner.suggestionsPanel.getLayoutParams()).leftMargin = i;
        // Needed because the layout params were changed in place.
        owner.suggestionsPanel.requestLayout();
    }
}
