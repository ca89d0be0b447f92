package sdk.adapter;

/** Config object returned by {@code com.melsatia.base.SdkCallbacks}. */
public interface SdkStub {
}
