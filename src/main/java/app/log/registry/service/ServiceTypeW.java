/*
 * Contract of three calls: setup with a context and a string key, a flag with a value, and
 * registration of a LogBackend with an int limit.
 */
package app.log.registry.service;

import android.content.Context;

import app.net.callback.LogBackend;

/** Service behind app.sdk.bridge2.TradeOrder, read as ServiceLocator.typeWService. */
public interface ServiceTypeW {
    void init(Context context, String key);

    void setFlag(boolean flag, String value);

    void register(int limit, LogBackend backend);
}
