package com.seltetix.browser.adapter;

/**
 * Hears the choices made in the address bar's suggestion list.
 */
public interface HeaderListener {
    void onSuggestionSelected(String url, int position, String title);

    void onSuggestionFill(String url);
}
