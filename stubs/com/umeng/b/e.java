package com.umeng.b;

/**
 * Stand-in for the app-update SDK's dialog listener. This stand-in shows no update dialog, so it
 * never calls it.
 */
public interface e {
    void a(int button);
}
