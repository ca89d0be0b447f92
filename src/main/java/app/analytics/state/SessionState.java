/*
 * Lazily created, process-wide holder for one public count that starts at 0.
 */
package app.analytics.state;

public class SessionState {
    public static SessionState instance;
    public long count = 0;

    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

}
