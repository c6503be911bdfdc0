package com.seltetix.browser.menu;

/**
 * 菜单项选择监听
 */
public interface OnMenuActionListener {

    /**
     * @param data the object set on the menu with ItemMenu.setData
     */
    void onMenuAction(MenuAction action, Object data);
}
