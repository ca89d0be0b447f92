package sdk.adapter;

/** Callback handed to {@code com.melsatia.base.SdkCallbacks}. */
public interface InfoCallback {
}
