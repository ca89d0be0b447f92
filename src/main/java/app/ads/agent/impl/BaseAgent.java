package app.ads.agent.impl;

/** Base of the per-type network agents that BaseAdAgent dispatches to. */
public abstract class BaseAgent {
    /** A timed-out ad's result code. */
    public abstract void onResult(int code);
}
