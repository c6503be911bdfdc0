/*
 * Builds a popup list of MenuAction items under an anchor view and reports the clicked one, with
 * the object from setData, to the listener. Items have to be added before show; data and listener
 * are read when an item is clicked. Each show builds a new PopupWindow.
 */
package com.seltetix.browser.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seltetix.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 长按弹出的菜单列表
 */
public class ItemMenu implements AdapterView.OnItemClickListener {

    private final Context context;
    /**
     * Adapter positions follow this order, so onItemClick maps a position straight back to its
     * action.
     */
    private final List<MenuAction> actions = new ArrayList<MenuAction>();
    private OnMenuActionListener listener;
    private Object data;
    /**
     * The window from the latest show; dismiss closes only that one.
     */
    private PopupWindow popup;

    public ItemMenu(Context context) {
        this.context = context;
    }

    public void setOnMenuActionListener(OnMenuActionListener listener) {
        this.listener = listener;
    }

    public void addItem(int id, int titleResId) {
        actions.add(new MenuAction(id, context.getString(titleResId)));
    }

    /**
     * The object handed to the listener with the chosen action.
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Shows the items below the anchor, half its width and centred on it.
     */
    public void show(View anchor) {
        View content = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
        ListView listView = (ListView) content.findViewById(R.id.list);
        // ArrayAdapter writes each item's toString, the title, into the txt view.
        listView.setAdapter(new ArrayAdapter<MenuAction>(context, R.layout.menu_list_item, R.id.txt, actions));
        listView.setOnItemClickListener(this);
        // A 600 px anchor gives a 300 px popup shifted 150 px right, centred under it.
        int width = anchor.getWidth() / 2;
        popup = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor, (anchor.getWidth() - width) / 2, 0);
    }

    private void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener a click only closes the menu.
        if (listener != null) {
            listener.onMenuAction(actions.get(position), data);
        }
        dismiss();
    }
}
