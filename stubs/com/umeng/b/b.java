package com.umeng.b;

/**
 * Stand-in for the app-update SDK's update listener: told the result of an update check
 * (c.STATUS_UPDATE with the offered update, or c.STATUS_NO_UPDATE with null).
 */
public interface b {
    void a(int status, UpdateResponse response);
}
