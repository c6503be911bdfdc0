package com.seltetix.browser.c;

/**
 * Receives the grouped int action codes that views and tabs report.
 */
public interface ActionHandler {
    Object handleAction(int actionCode, Object... arguments);
}
