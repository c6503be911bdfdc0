package com.seltetix.browser.provider;

/**
 * 历史记录表的列名
 */
public final class HistoryColumns {

    public static final String ID = "_id";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String VISITS = "visits";
    public static final String DATE = "date";
    public static final String ICON = "icon";

    /**
     * The columns HistoryCursorAdapter reads by position: 0 _id, 1 title, 2 url, 3 icon.
     */
    public static final String[] PROJECTION = {ID, TITLE, URL, ICON};

    private HistoryColumns() {
    }
}
