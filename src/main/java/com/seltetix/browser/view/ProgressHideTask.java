package com.seltetix.browser.view;

import com.seltetix.browser.util.ViewUtils;

/**
 * Posted by ToolbarView to hide the progress bar 500 ms after loading stops. A new load cancels
 * it.
 */
class ProgressHideTask
    implements Runnable
{

    final ToolbarView owner;

    ProgressHideTask(ToolbarView toolbarview)
    {
        owner = toolbarview;
    }

    @Override
    public void run()
    {
        // Resets the progress only when the bar was actually hidden
        if(owner.progressBar != null && ViewUtils.setVisibility(owner.progressBar, 8))
            owner.progressBar.setProgress(0);
    }
}
