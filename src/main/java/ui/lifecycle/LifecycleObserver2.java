/*
 * One callback; the meaning of the stop flag is left to each implementation.
 */
package ui.lifecycle;

/** A popup that can be told to go away (see ObserverRegistry). */
public interface LifecycleObserver2 {
    void onDismissRequested(boolean stop);
}
