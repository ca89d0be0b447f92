// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.net.request.HttpResponse).
package com.qq.e.comm.plugin.net.request;

public class HttpResponse {
    private final int statusCode;

    public HttpResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
