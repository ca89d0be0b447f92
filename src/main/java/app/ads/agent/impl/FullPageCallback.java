/*
 * Declares the lifecycle hooks of a message agent, including a refresh, each given its AdInfo,
 * plus the inherited onResult.
 */
package app.ads.agent.impl;

import ad.manager.AdInfo;

/** Message (native/feed) agent. */
public abstract class FullPageCallback extends BaseAgent {
    public abstract void onCreate(AdInfo holder);

    public abstract void onStart(AdInfo holder);

    public abstract void onResume(AdInfo holder);

    public abstract void onDestroy(AdInfo holder);

    public abstract void onRefresh(AdInfo holder);
}
