/*
 * Three fixed errors, each pairing a public int code with an English message; callers read the two
 * fields directly, since there are no getters.
 */
package com.miui.zeus.mimo.sdk.utils.error;

/** Errors the ad SDK reports to its listeners (code and message). */
public enum MimoAdError {
    ERROR_2001(2001, "no ad"),
    ERROR_3000(3000, "ad resource download failed"),
    ERROR_3001(3001, "ad render failed");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    MimoAdError(int code, String msg) {
        this.ERROR_CODE = code;
        this.ERROR_MSG = msg;
    }
}
