package com.seltetix.browser.menu;

public class MenuAction {
    private int id;

    public int getId() {
        return id;
    }
}
