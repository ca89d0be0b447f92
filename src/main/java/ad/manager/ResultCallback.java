package ad.manager;

/** Callback handed through BaseAdAgent.openAD to a network agent. */
public interface ResultCallback {
}
