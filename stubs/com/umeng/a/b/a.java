package com.umeng.a.b;

import org.json.JSONObject;

/**
 * Stand-in for the online-config SDK's listener: told the config data when it is loaded.
 */
public interface a {
    void a(JSONObject data);
}
