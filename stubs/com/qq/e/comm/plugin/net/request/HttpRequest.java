// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.net.request.HttpRequest): an
// HTTP request of the SDK's network layer.
package com.qq.e.comm.plugin.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    public enum HttpMethod { GET, POST }

    private final String url;
    private final HttpMethod method;
    private final byte[] body;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequest(String url, HttpMethod method, byte[] body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public byte[] getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
