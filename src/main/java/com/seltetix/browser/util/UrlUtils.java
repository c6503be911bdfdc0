package com.seltetix.browser.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Tells addresses from search words and completes typed addresses.
 */
public class UrlUtils {
    /**
     * A scheme such as http: or about:; a colon followed by a digit is a port, not a scheme.
     */
    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:(?!\\d)");

    public static boolean isSearchQuery(String text) {
        String input = text.trim();
        if (input.isEmpty()) {
            return false;
        }
        if (input.contains(" ")) {
            return true;
        }
        return !SCHEME.matcher(input).find() && !Patterns.WEB_URL.matcher(input).matches();
    }

    /**
     * Trims the address and, when addScheme is set, puts http:// before one that has no scheme,
     * e.g. example.com becomes http://example.com.
     */
    public static String fixUrl(String url, boolean addScheme) {
        String fixed = url.trim();
        if (addScheme && !SCHEME.matcher(fixed).find()) {
            fixed = "http://" + fixed;
        }
        return fixed;
    }
}
