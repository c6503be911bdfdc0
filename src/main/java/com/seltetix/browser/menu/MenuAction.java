/*
 * Pairs an id with a title; ItemMenu's list shows the title and hands the whole object back to its
 * listener on a click.
 */
package com.seltetix.browser.menu;

/**
 * 菜单项：编号与标题
 */
public class MenuAction {

    private final int id;
    private final String title;

    public MenuAction(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The list adapter shows this text.
     */
    @Override
    public String toString() {
        return title;
    }
}
