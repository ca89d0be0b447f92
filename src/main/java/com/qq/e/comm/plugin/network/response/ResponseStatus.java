/*
 * Wraps one int code, fixed at construction and read with getCode.
 */
package com.qq.e.comm.plugin.network.response;

// Status code of a server response.
public class ResponseStatus {
    private final int code;

    public ResponseStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
