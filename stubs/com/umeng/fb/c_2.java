package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the feedback SDK's agent, which no registry serves. There is no feedback server
 * here: syncing replies does nothing, and asking for feedback says that it was asked for.
 */
public class c_2 {
    private final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    /** Syncs feedback replies. */
    public void c() {
    }

    /** Opens the feedback conversation. */
    public void f() {
        Toast.makeText(context, "已请求意见反馈", Toast.LENGTH_SHORT).show();
    }
}
