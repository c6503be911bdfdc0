/*
 * Clears the recent-tabs popup's window reference when the window closes by any route.
 */
package com.seltetix.browser.view;

class TabListDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{

    final TabListPopup owner;

    TabListDismissListener(TabListPopup owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss()
    {
        owner.popupRef = null;
    }
}
