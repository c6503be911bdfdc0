package com.seltetix.browser.search;

import android.content.Context;
import android.content.res.Resources;

import com.seltetix.browser.R;

public class SuggestionFactory {
    /**
     * Each engine is the string array named by its value in search_engine_values: its label, then
     * its search URL. An unknown name gives the first engine.
     */
    public static SearchEngine getEngine(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "array", context.getPackageName());
        if (id == 0) {
            id = resources.getIdentifier(resources.getStringArray(R.array.search_engine_values)[0],
                    "array", context.getPackageName());
        }
        return new SearchEngine(resources.getStringArray(id)[1]);
    }
}
