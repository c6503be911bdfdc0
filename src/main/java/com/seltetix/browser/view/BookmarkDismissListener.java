/*
 * Runs when the bookmark popup window closes by any route, and clears the popup's window reference
 * and showing flag.
 */
package com.seltetix.browser.view;

class BookmarkDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{

    final BookmarkPopup owner;

    BookmarkDismissListener(BookmarkPopup owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss()
    {
        owner.popupRef = null;
        owner.showing = false;
    }
}
