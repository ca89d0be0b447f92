/*
 * Called from PeriodicTask.run on every tick until the task is stopped.
 */
package app.monitor.task;

/** Work run by a {@link PeriodicTask} on each tick. */
public interface TaskCallback {
    void execute();
}
