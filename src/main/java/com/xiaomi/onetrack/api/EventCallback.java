/*
 * A callback that receives an event's name and its data as a string.
 */
package com.xiaomi.onetrack.api;

public interface EventCallback {
    void onEvent(String eventName, String data);
}
