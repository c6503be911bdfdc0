package com.seltetix.browser.c;

/**
 * A recently closed tab that can be opened again. record is the entry RecentTabs removes once it
 * is reopened.
 */
public class OpenRequest {
    public long id;
    public String url;
    public String title;
    public Object record;

    OpenRequest(long id, String url, String title) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.record = this;
    }
}
