package com.seltetix.browser.menu;

import android.content.Context;
import android.view.View;

public class ItemMenu {
    public ItemMenu(Context context) {
    }

    public void setOnMenuActionListener(OnMenuActionListener listener) {
    }

    public void addItem(int id, int title) {
    }

    public void setData(Object data) {
    }

    public void show(View anchor) {
    }
}
