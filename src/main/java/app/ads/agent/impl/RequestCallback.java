/*
 * A splash agent holds an EventHandler in a public field and reports errors as four strings
 * instead of an AdInfo; onFinish takes no arguments.
 */
package app.ads.agent.impl;

import ad.manager.AdInfo;
import ad.manager.ResultCallback;

/** Splash agent. */
public abstract class RequestCallback extends BaseAgent {
    public EventHandler handler;

    public abstract void onLoad(AdInfo holder);

    public abstract void onProcess(AdInfo holder, ResultCallback callback);

    public abstract void onFinish();

    public abstract void onError(String adCode, String pkgName, String title, String des);
}
