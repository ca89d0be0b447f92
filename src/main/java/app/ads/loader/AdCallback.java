/*
 * A single-method callback that receives a JsonLogEntry; AdLoader implements it by queueing the
 * entry.
 */
package app.ads.loader;

import app.net.payload.JsonLogEntry;

public interface AdCallback {
    void onResult(JsonLogEntry result);
}
