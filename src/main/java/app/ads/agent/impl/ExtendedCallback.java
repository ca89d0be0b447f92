/*
 * Declares six interstitial lifecycle hooks, each given the AdInfo it acts on, on top of the
 * inherited abstract onResult.
 */
package app.ads.agent.impl;

import ad.manager.AdInfo;

/** Interstitial agent. */
public abstract class ExtendedCallback extends BaseAgent {
    public abstract void onResume(AdInfo holder);

    public abstract void onRelease(AdInfo holder);

    public abstract void onInit(AdInfo holder);

    public abstract void onReset(AdInfo holder);

    public abstract void onStart(AdInfo holder);

    public abstract void onStop(AdInfo holder);
}
