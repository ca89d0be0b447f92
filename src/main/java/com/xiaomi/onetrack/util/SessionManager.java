/*
 * Eager singleton whose id is a random UUID made once with the instance, so every caller in the
 * process reads the same string.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/** One session id per process start. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
