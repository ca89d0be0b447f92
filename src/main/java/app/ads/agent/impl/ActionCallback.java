/*
 * Declares the click, long-click and action hooks of a banner agent, each given its AdInfo;
 * onAction also gets a ResultCallback.
 */
package app.ads.agent.impl;

import ad.manager.AdInfo;
import ad.manager.ResultCallback;

/** Banner agent. */
public abstract class ActionCallback extends BaseAgent {
    public abstract void onClick(AdInfo holder);

    public abstract void onAction(AdInfo holder, ResultCallback callback);

    public abstract void onLongClick(AdInfo holder);
}
