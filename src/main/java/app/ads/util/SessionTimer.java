/*
 * Keeps a per-launch session number: init reads the stored count, adds one and writes it back.
 * Each call to init therefore counts one more session, and getSessionCount returns 0 until init
 * has run.
 */
package app.ads.util;

// Counts the app's sessions: each start (MmkvStore.init) is one more, kept in MmkvStore.
public class SessionTimer {
    private static final String KEY_SESSION_COUNT = "session_count";
    private static final SessionTimer INSTANCE = new SessionTimer();
    private int sessionCount;

    public static SessionTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        sessionCount = MmkvStore.getInt(KEY_SESSION_COUNT, 0) + 1;
        MmkvStore.putInt(KEY_SESSION_COUNT, sessionCount);
    }

    public synchronized int getSessionCount() {
        return sessionCount;
    }
}
