package com.seltetix.browser.view;

import android.view.View;

import com.seltetix.browser.util.ViewUtils;

/**
 * Posted by ToolbarView to hide the progress bar 500 ms after loading stops. A new load cancels
 * it.
 */
class ProgressHideTask
    implements Runnable
{

    final ToolbarView owner;

    ProgressHideTask(ToolbarView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Resets the progress only when the bar was actually hidden
        if(owner.progressBar != null && ViewUtils.setVisibility(owner.progressBar, View.GONE))
            owner.progressBar.setProgress(0);
    }
}
