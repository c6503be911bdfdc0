package com.seltetix.browser.search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A search engine's search URL, where %s stands for the query.
 */
public class SearchEngine {
    private final String urlTemplate;

    SearchEngine(String urlTemplate) {
        this.urlTemplate = urlTemplate;
    }

    public String getSearchUrl(String query) {
        try {
            return urlTemplate.replace("%s", URLEncoder.encode(query, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
