package com.seltetix.browser.menu;

public interface OnMenuActionListener {
    void onMenuAction(MenuAction action, Object data);
}
