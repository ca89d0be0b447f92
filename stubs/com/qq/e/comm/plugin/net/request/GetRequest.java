// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.net.request.GetRequest).
package com.qq.e.comm.plugin.net.request;

public class GetRequest extends HttpRequest {
    public GetRequest(String url, HttpMethod method, byte[] body) {
        super(url, method, body);
    }
}
