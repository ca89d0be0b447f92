package app.cache.listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the outside tracking SDK's event sink (remote analytics service, cannot be
 * had here). Plain: keeps the events it is given, in order, instead of sending them.
 */
public class TrackingManager {
    private static final TrackingManager INSTANCE = new TrackingManager();
    public final List<String> events = new ArrayList<>();
    public boolean stateLoaded;

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    public synchronized void loadState() {
        stateLoaded = true;
    }

    public synchronized void track(String event, HashMap<String, String> params) {
        events.add(params == null ? event : event + params);
    }
}
