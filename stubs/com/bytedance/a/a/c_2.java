package com.bytedance.a.a;

/**
 * Stand-in for an ad network SDK's event source enum (outside SDK, cannot be had here).
 * Only the value the code names; a() gives the value's name as sent in the event JSON.
 */
public enum c_2 {
    NO_VALUE;

    public String a() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
