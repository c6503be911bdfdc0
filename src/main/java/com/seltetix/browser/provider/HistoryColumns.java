package com.seltetix.browser.provider;

public class HistoryColumns {
    public static final String[] PROJECTION = {"_id", "title", "url", "icon"};
}
