/*
 * Listener a Task calls on its own thread just before and just after doWork.
 */
package app.task;

public interface TaskCallback {
    void onTaskStart(Task task);

    void onTaskEnd(Task task);
}
