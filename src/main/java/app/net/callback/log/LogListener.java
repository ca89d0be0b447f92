/*
 * Listener interface receiving one message string per onMessage call.
 */
package app.net.callback.log;

public interface LogListener {
    void onMessage(String message);
}
