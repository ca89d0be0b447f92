package com.xiaomi.ad.mediation;

/** Stand-in for the mediation ad SDK's error value (the SDK cannot be had here). */
public class MMAdError {
    /** No ad unit id was given. */
    public static final int LOAD_NO_UNIT_ID = -100;
    /** The ad has no place (container or Activity) to show in. */
    public static final int SHOW_NO_CONTAINER = -200;

    public int errorCode;
    public int externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + "/" + externalErrorCode + ": " + errorMessage;
    }
}
