package com.seltetix.browser.c;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The open tabs and which one is current.
 */
public class BookmarkStore {
    private final Context context;
    private final List<Tab> tabs = new ArrayList<Tab>();
    private Tab currentTab;
    private ActionHandler actionHandler;

    public BookmarkStore(Context context) {
        this.context = context;
    }

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public Tab createTab() {
        Tab tab = new Tab(context, actionHandler);
        tabs.add(tab);
        return tab;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public Tab getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(Tab tab) {
        currentTab = tab;
    }

    public boolean isCurrentTab(Tab tab) {
        return tab == currentTab;
    }

    public boolean containsTab(Tab tab) {
        return tabs.contains(tab);
    }

    public Tab findTab(int hashCode) {
        for (Tab tab : tabs) {
            if (tab.hashCode() == hashCode) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Returns the tab to show next: the current one when another tab was closed, else the parent
     * of the closed tab, else its neighbour; null when no tab remains.
     */
    public Tab removeTab(Tab tab) {
        int index = tabs.indexOf(tab);
        tabs.remove(tab);
        tab.destroy();
        if (tab != currentTab) {
            return currentTab;
        }
        currentTab = null;
        if (tabs.isEmpty()) {
            return null;
        }
        if (tabs.contains(tab.getParent())) {
            return tab.getParent();
        }
        return tabs.get(Math.min(index, tabs.size() - 1));
    }
}
