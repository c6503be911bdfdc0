/*
 * A Runnable that calls UrlEditView.close, so closing can be posted.
 */
package com.seltetix.browser.view;

class OwnerCallbackRunnable implements Runnable {

    final UrlEditView owner;

    OwnerCallbackRunnable(UrlEditView owner) {
        this.owner = owner;
    }

    public void run() {
        owner.close();
    }
}
