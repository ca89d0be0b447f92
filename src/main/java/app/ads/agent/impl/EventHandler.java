/*
 * dispatch receives the config store and a Listener, which declares no methods; enabled is a plain
 * public flag.
 */
package app.ads.agent.impl;

import ad.manager.ConfigStore;

/** Init agent: sets the network up from the ad-source config; {@code enabled} once it is ready. */
public abstract class EventHandler {
    public boolean enabled;

    public abstract void dispatch(ConfigStore config, Listener listener);

    public interface Listener {
    }
}
