/*
 * Keeps a process-wide list of closed tabs for reopening. add puts each new entry at the front.
 * save writes URL and title as a JSON array, and load reads the array back in the same order. Ids
 * are not stored; each load numbers the entries afresh from the running counter.
 */
package com.seltetix.browser.c;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Recently closed tabs, newest first, kept in a preferences file between runs.
 */
public class RecentTabs {
    private static final String PREFS = "recent_tabs";
    private static RecentTabs instance;
    private final List<OpenRequest> items = new ArrayList<OpenRequest>();
    /**
     * Only grows, so ids stay unique within a run, including across loads.
     */
    private long nextId;

    public static synchronized RecentTabs getInstance() {
        if (instance == null) {
            instance = new RecentTabs();
        }
        return instance;
    }

    public List<OpenRequest> getItems() {
        return items;
    }

    public void add(String url, String title) {
        // Index 0 keeps the newest first, and save and load keep that order.
        items.add(0, new OpenRequest(nextId++, url, title));
    }

    public void remove(Object record) {
        // An OpenRequest's record is the request itself, so the caller passes back the request it
        // got from getItems.
        items.remove(record);
    }

    public void save(Context context) {
        JSONArray array = new JSONArray();
        try {
            for (OpenRequest request : items) {
                array.put(new JSONObject().put("url", request.url).put("title", request.title));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes synchronously before returning.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("items", array.toString()).commit();
    }

    public void load(Context context) {
        // Cleared first, so a load replaces the list rather than adding to it.
        items.clear();
        try {
            JSONArray array = new JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("items", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // A missing url or title key loads as null.
                items.add(new OpenRequest(nextId++, item.optString("url", null), item.optString("title", null)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
