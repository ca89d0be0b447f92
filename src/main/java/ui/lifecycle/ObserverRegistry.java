package ui.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Keeps the popups that registered, so they can be told to dismiss; a closed popup is not held. */
public class ObserverRegistry {
    private static final ObserverRegistry INSTANCE = new ObserverRegistry();
    private final Set<LifecycleObserver2> observers = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<LifecycleObserver2, Boolean>()));

    public static ObserverRegistry getInstance() {
        return INSTANCE;
    }

    public void register(LifecycleObserver2 observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }
}
