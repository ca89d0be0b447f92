/*
 * Declares one long-valued accessor; each implementation decides how the number advances.
 */
package com.xiaomi.onetrack.util;

/** Hands out the running number each event carries. */
public interface CounterProvider {
    long getSequenceNumber();
}
