/*
 * Callback interface with a single no-argument onFinish notification method.
 */
package app.net.callback;

public interface FinishCallback {
    void onFinish();
}
