/*
 * Five failure kinds, each with a fixed int code from 1 to 5; value() returns that code, not the
 * ordinal, which is one lower.
 */
package com.miui.zeus.mimo.sdk.server.http;

/** Why an ad-API request failed (see app.net.http.urlconnection.ApiRequest); value() is the error code handed to callers. */
public enum Error {
    EXCEPTION(1),
    NULL_RESPONSE(2),
    INVALID_RESPONSE(3),
    SERVER(4),
    NO_CONTENT(5);

    private final int value;

    Error(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
