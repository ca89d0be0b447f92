/*
 * Eager singleton list that ignores null and repeated registrations; the copy-on-write list can be
 * iterated while others register.
 */
package ui.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the popups that registered, so they can be told to dismiss. */
public class ObserverRegistry {
    private static final ObserverRegistry INSTANCE = new ObserverRegistry();
    private final CopyOnWriteArrayList<LifecycleObserver2> observers = new CopyOnWriteArrayList<>();

    public static ObserverRegistry getInstance() {
        return INSTANCE;
    }

    public void register(LifecycleObserver2 observer) {
        // Duplicates are judged with equals, so registering the same observer twice keeps one
        // entry.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
