/*
 * Declares start, resume and stop hooks for a reward video agent, each taking an AdInfo.
 */
package app.ads.agent.impl;

import ad.manager.AdInfo;

/** Reward video agent. */
public abstract class PageCallback extends BaseAgent {
    public abstract void onStart(AdInfo holder);

    public abstract void onResume(AdInfo holder);

    public abstract void onStop(AdInfo holder);
}
